/*
 * Passes debug messages, with the caller's tag, straight to the Android log.
 */
package com.jaltalio.phonecastscreen.utils;

import android.util.Log;

public class LogWrapper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
