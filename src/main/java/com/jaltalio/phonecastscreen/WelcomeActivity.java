/*
 * Splash screen that reads a saved isFirstUse flag and moves on to MainActivity. When the flag is
 * already true it leaves at once; otherwise it waits timeCount seconds, opens MainActivity and
 * saves the flag as true, so later launches skip the wait. A Timer also counts timeCount down once
 * per second on the UI thread, and onDestroy cancels both the timer and the pending handler
 * callback.
 */
package com.jaltalio.phonecastscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.jaltalio.phonecastscreen.utils.SharePrefenceHelp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用启动页
 */
public class WelcomeActivity extends AppCompatActivity {

    private int timeCount = 5;  // 倒计时时间
    private Boolean isFirstUse;
    private Intent intent;

    private Timer timer;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_welcome);
        // A missing preference reads as false, so the very first launch takes the delayed path.
        isFirstUse = SharePrefenceHelp.getBoolean(WelcomeActivity.this, "isFirstUse", false);
        initView();
        timer = new Timer();
        timer.schedule(task,1000,1000);
    }

    /**
     * Created with the activity object, before onCreate. The decrement is posted to the UI thread,
     * and starting from 5 the timer cancels on the sixth tick, when timeCount reaches -1.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCount--;
                    if (timeCount<0){
                        timer.cancel();
                    }
                }
            });
        }
    };

    private void initView() {
        Log.e("是否第一次打开app", "initView: --------"+isFirstUse );
        if (isFirstUse){
            intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            // finish() makes isFinishing() true, so the check below skips scheduling the delayed
            // launch.
            finish();
        }
        if (!isFinishing()) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    isFirstUse = true;
                    SharePrefenceHelp.putBoolean(getApplicationContext(), "isFirstUse", isFirstUse);
                    finish();
                }
            };
            // The delay is read here, before any timer tick, so it is 5 * 1000 = 5000 ms; later
            // decrements do not change it.
            handler.postDelayed(runnable, timeCount * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops MainActivity from being opened and the flag saved
        // after this screen is gone.
        timer.cancel();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
