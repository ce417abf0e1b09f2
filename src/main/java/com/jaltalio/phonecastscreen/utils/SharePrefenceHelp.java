/*
 * Static accessors that read and write boolean and int values in one private preferences file.
 * Each write uses commit, so the value is on storage before the call returns.
 */
package com.jaltalio.phonecastscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的简单设置，全部存在同一个SharedPreferences文件中
 */
public class SharePrefenceHelp {
    private static final String FILE_NAME = "phonecastscreen";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent. A key stored with a different type makes the
        // lookup throw ClassCastException.
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks the calling thread on disk writing, and its success flag is ignored.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }
}
