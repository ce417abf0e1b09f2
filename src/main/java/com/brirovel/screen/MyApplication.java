/*
 * Stores the application context in a static field during onCreate, for AppConfig and the handlers
 * that have no context of their own, and sets up crash reporting. initBugly reads the current
 * process name from /proc so that only the process named after the package uploads reports. A
 * process whose name cannot be read uploads too.
 */
package com.brirovel.screen;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends Application {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Null until onCreate runs; AppConfig's eagerly built singleton reads it.
     */
    private static Context context;

    public void onCreate() {

        super.onCreate();
        context = getApplicationContext();
        initBugly();
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // For example, the process "com.brirovel.screen" uploads reports, while a process named
        // "com.brirovel.screen:remote" does not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context
                , BUGLY_APP_ID
                , true
                , strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the arguments separated by NUL bytes with no line break, so readLine
            // returns all of it. trim() then drops the trailing NULs, leaving the name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached after any read error; initBugly treats this null as the main process.
        return null;
    }
}
