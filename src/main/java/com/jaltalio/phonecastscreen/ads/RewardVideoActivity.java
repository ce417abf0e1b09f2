/*
 * Activity with no layout that loads one reward video ad, shows it, and finishes when the ad is
 * closed or fails to load. Only a verified reward changes state, by setting the static
 * MainActivity.reward to "1". Closing without verification leaves that field unchanged.
 */
package com.jaltalio.phonecastscreen.ads;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jaltalio.phonecastscreen.MainActivity;
import com.jaltalio.phonecastscreen.utils.LogWrapper;

/**
 * 激励视频：看完得到奖励后，下一次点击投屏直接进入
 */
public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Http.rewardVideoId).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogWrapper.d("RewardVideo", "reward video error " + code + ": " + message);
                // Finishing on error returns the user to the calling screen without any reward.
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // rewardAmount and rewardName are ignored; only the verification flag
                        // matters.
                        if (rewardVerify) {
                            MainActivity.reward = "1";
                        }
                    }

                    @Override
                    public void onAdClose() {
                        finish();
                    }
                });
                // The listener is attached before the ad is shown, so the reward and close
                // callbacks are ready when it appears.
                ad.showRewardVideoAd(RewardVideoActivity.this);
            }
        });
    }
}
