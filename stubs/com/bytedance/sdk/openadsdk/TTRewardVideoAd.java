/*
 * Stand-in for the bytedance ad SDK's reward video (the SDK is not served; an ad service is not
 * rebuilt). Showing it reports at once that it was shown, rewarded and closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Ignores the activity and plays nothing; the real SDK shows the video on its own screen.
     */
    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onRewardVerify(true, 1, "reward");
        mListener.onAdClose();
    }
}
