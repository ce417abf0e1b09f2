/*
 * Sends debug and error messages to the Android log under one fixed tag that all callers share.
 */
package com.brirovel.screen.Tools;

import android.util.Log;

public class MyLog {
    private static final String TAG = "Screen";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
