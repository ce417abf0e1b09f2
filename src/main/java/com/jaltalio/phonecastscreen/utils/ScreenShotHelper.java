/*
 * Keeps the result code and data from a screen-capture permission request. startScreenShot turns
 * them into a MediaProjection whose virtual display mirrors into an ImageReader sized to the
 * activity's display metrics. Because the listener handler is null, frames are delivered on the
 * looper of the thread that called startScreenShot, so that thread must have a Looper. Each frame
 * is copied into a bitmap, cropped to the screen size and passed to the listener.
 */
package com.jaltalio.phonecastscreen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;

/**
 * 通过MediaProjection把屏幕镜像到ImageReader，每一帧回调一次onShotFinish
 */
public class ScreenShotHelper {
    private static final String TAG = "ScreenShotHelper";

    public interface OnScreenShotListener {
        void onShotFinish(Bitmap bitmap);
    }

    private final Activity mActivity;
    private final int mResultCode;
    private final Intent mData;
    private final OnScreenShotListener mListener;

    /**
     * resultCode and data must come from the screen-capture permission result, and they are used
     * each time startScreenShot runs.
     */
    public ScreenShotHelper(Activity activity, int resultCode, Intent data, OnScreenShotListener listener) {
        mActivity = activity;
        mResultCode = resultCode;
        mData = data;
        mListener = listener;
    }

    public void startScreenShot() {
        MediaProjectionManager manager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A missing manager and a refused permission both end in the log message below with no
        // capture.
        MediaProjection projection = manager == null ? null : manager.getMediaProjection(mResultCode, mData);
        if (projection == null) {
            LogWrapper.d(TAG, "没有获得MediaProjection，无法截屏");
            return;
        }
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // RGBA_8888 uses four bytes per pixel. At most two images are held at once, which is why
        // each one is closed soon after it is read.
        ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage drops any backlog, so only the newest frame is handled; null
                // means no frame is ready yet.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                Image.Plane plane = image.getPlanes()[0];
                int pixelStride = plane.getPixelStride();
                // Rows can be wider than the screen. For example, width 1080 with pixel stride 4
                // and row stride 4352 gives 4352 minus 4320, which is 32 bytes of padding.
                int rowPadding = plane.getRowStride() - pixelStride * width;
                // Widening by padding divided by pixel stride (32/4 = 8 pixels in that example)
                // makes the bitmap's rows match the buffer's, so copyPixelsFromBuffer lines up.
                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(plane.getBuffer());
                // Closed right after the copy so the reader's two-image queue frees a slot for the
                // next frame.
                image.close();
                // Cropping removes the padding columns, so the listener gets a bitmap of exactly
                // width by height.
                mListener.onShotFinish(Bitmap.createBitmap(bitmap, 0, 0, width, height));
            }
        }, null);
        // Mirroring starts here; the auto-mirror flag makes the virtual display show the main
        // display's content.
        projection.createVirtualDisplay("ScreenShot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }
}
