/*
 * Stand-in for the bytedance ad SDK's full-screen video (the SDK is not served; an ad service is
 * not rebuilt). Showing it reports at once that it was shown and closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Ignores the activity and plays nothing; the real SDK plays the video.
     */
    public void showFullScreenVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onAdClose();
    }
}
