/*
 * Activity with no layout of its own. It loads one full-screen video ad for the configured slot,
 * then hands over to a system picker and finishes. The picker opens both when loading fails and
 * when the shown ad is closed, so the user reaches it even without an ad.
 */
package com.jaltalio.phonecastscreen.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jaltalio.phonecastscreen.utils.LogWrapper;

/**
 * 全屏视频广告，结束后打开"tt"对应的选择器：video 视频，img 图片，music 音乐
 */
public class FullScreenVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Http.fullScreenVideoId).build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogWrapper.d("FullScreenVideo", "full screen video error " + code + ": " + message);
                // A failed load goes straight to the picker, so the user is not left on a blank
                // screen.
                openPicker();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        openPicker();
                    }
                });
                // The ad is shown only after the close listener is set, so closing it always leads
                // to openPicker.
                ad.showFullScreenVideoAd(FullScreenVideoActivity.this);
            }
        });
    }

    private void openPicker() {
        String tt = getIntent().getStringExtra("tt");
        Intent intent;
        // Any value other than "img" or "music" falls back to video through ACTION_GET_CONTENT,
        // and so does a missing extra.
        if ("img".equals(tt)) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("music".equals(tt) ? "audio/*" : "video/*");
        }
        startActivity(intent);
        // startActivity is used instead of startActivityForResult, so this activity never receives
        // the chosen item. Finishing removes the ad screen from the back stack.
        finish();
    }
}
