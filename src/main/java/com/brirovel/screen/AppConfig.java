/*
 * Wraps the app's default SharedPreferences in a process-wide singleton, so the servers and
 * handlers can read and write settings such as the host IP and video size by key. The single
 * instance is built eagerly when the class loads. It takes its context from
 * MyApplication.getAppContext(), so the class must not be touched before MyApplication.onCreate
 * has stored that context. Each setter commits at once.
 */
package com.brirovel.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConfig {
    public static final String CONFIG_KEY_APP_FIRST_RUN = "AppFirstRun";
    public static final String CONFIG_KEY_HOST_IP = "HostIp";       // 连接主机PC的IP地址
    public static final String CONFIG_KEY_SCREEN_WIDTH = "ScreenWidth";  // PC上视频宽度
    public static final String CONFIG_KEY_SCREEN_HEIGHT = "ScreenHeight";
    public static final String CONFIG_KEY_NOTIFY_ENABLE = "NofityEnable";

    /**
     * Static and shared by every caller; assigned once, in the private constructor.
     */
    private static SharedPreferences settings = null;
    private static SharedPreferences.Editor settingEditor;
    private static AppConfig ourInstance = new AppConfig();

    public static AppConfig getInstance() {
        return ourInstance;
    }

    private AppConfig() {
        Context appCtx = MyApplication.getAppContext();
        settings = PreferenceManager.getDefaultSharedPreferences(appCtx);
        settingEditor = settings.edit();
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the value is stored, so a
     * later get sees it.
     */
    public void setBoolVal(String key, boolean val) {
        settingEditor.putBoolean(key, val);
        settingEditor.commit();
    }

    public boolean getBoolVal(String key, boolean defaultVal) {
        return settings.getBoolean(key, defaultVal);
    }

    public void setIntVal(String key, int val) {
        settingEditor.putInt(key, val);
        settingEditor.commit();
    }

    public int getIntVal(String key, int defaultVal) {
        return settings.getInt(key, defaultVal);
    }

    public void setStringVal(String key, String val) {
        settingEditor.putString(key, val);
        settingEditor.commit();
    }

    public String getStringVal(String key, String defaultVal) {
        return settings.getString(key, defaultVal);
    }
}
