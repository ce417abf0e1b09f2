/*
 * Keeps one file path in static state that every caller shares, and starts the system view intent
 * for that file with the APK package type. setUrl must be called before install, and the last path
 * set is the one used.
 */
package com.brirovel.screen.FileManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AutoInstall {
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		// Starting an activity from a context that is not an activity requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
