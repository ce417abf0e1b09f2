/*
 * Compresses a bitmap to JPEG at quality 60 out of 100 into a new byte array. The result is lossy,
 * but smaller than higher settings would produce.
 */
package com.jaltalio.phonecastscreen.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 把截图压缩成JPEG字节，用于WebSocket发送
     */
    public static byte[] getByteBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        return out.toByteArray();
    }
}
