/*
 * Classifies paths by file extension and formats byte counts for display. Each check lower-cases
 * the whole path and tests only its ending, so a null path gives false rather than an exception.
 */
package com.brirovel.screen.FileManager;

import java.util.Locale;

public class FileUtils {

	private static boolean hasExtension(String path, String ext) {
		// Locale.ROOT makes the lower-casing independent of the device language, so "FILE.APK"
		// matches ".apk" under every locale.
		return path != null && path.toLowerCase(Locale.ROOT).endsWith(ext);
	}

	public static boolean isApkFile(String path) {
		return hasExtension(path, ".apk");
	}

	public static boolean isMp3File(String path) {
		return hasExtension(path, ".mp3");
	}

	public static boolean isJpgFile(String path) {
		return hasExtension(path, ".jpg") || hasExtension(path, ".jpeg");
	}

	public static boolean isMp4File(String path) {
		return hasExtension(path, ".mp4");
	}

	public static boolean isPngFile(String path) {
		return hasExtension(path, ".png");
	}

	public static boolean isGifFile(String path) {
		return hasExtension(path, ".gif");
	}

	/**
	 * 1023 gives "1023 B", 1536 gives "1.50 KB"
	 */
	public static String getFileSize(long size) {
		String[] units = {"B", "KB", "MB", "GB"};
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is under 1024 or the unit reaches GB, the last one. For
		// example, 3221225472 gives "3.00 GB", and 5497558138880 stays in GB as "5120.00 GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Plain bytes print as the exact integer with no decimals. Negative sizes never enter the
		// loop, so they also print as raw bytes.
		return unit == 0 ? size + " B" : String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
	}
}
