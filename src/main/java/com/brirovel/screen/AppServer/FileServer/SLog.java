/*
 * Passes info-level messages, with the caller's tag, straight to the Android log.
 */
package com.brirovel.screen.AppServer.FileServer;

import android.util.Log;

public class SLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
