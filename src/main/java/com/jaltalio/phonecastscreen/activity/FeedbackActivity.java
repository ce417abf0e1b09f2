/*
 * Collects feedback text and passes the trimmed content to the system share chooser as plain text.
 * The shared title bar's button works only as a way to close the screen.
 */
package com.jaltalio.phonecastscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalio.phonecastscreen.R;

/**
 * 意见反馈：把填写的内容交给系统分享发送
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.setTitle)).setText("意见反馈");
        ImageButton ibMore = findViewById(R.id.ibMore);
        // The title bar's "more" button is reused here as a back arrow that simply finishes the
        // activity.
        ibMore.setImageResource(R.mipmap.back);
        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous click listener below can read it.
        final EditText etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etFeedback.getText().toString().trim();
                // Text that is empty after trimming, for example only spaces, shows a prompt and
                // sends nothing.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "意见反馈"));
                // Finishing right after starting the chooser means returning from the chosen app
                // does not bring this screen back.
                finish();
            }
        });
    }
}
