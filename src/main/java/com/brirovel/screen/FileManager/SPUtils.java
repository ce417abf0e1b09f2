/*
 * Reads and writes boolean flags in one private preferences file of
 * ShareGlobalApplication.mContext, which must be set before any call.
 */
package com.brirovel.screen.FileManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String SETTING_INFOS = "SHAREGLOBAL";

    public static SharedPreferences getSetting() {
        return ShareGlobalApplication.mContext.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(String strDoBusiness) {
        return getSetting().getBoolean(strDoBusiness, false);
    }

    public static void setBooleanValue(String key, boolean value) {
        // commit writes to disk before returning.
        getSetting().edit().putBoolean(key, value).commit();
    }
}
