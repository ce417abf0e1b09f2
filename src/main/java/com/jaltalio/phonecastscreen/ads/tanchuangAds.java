/*
 * Requests one interaction express ad for the popup slot and shows the first result over the given
 * activity. Load errors are only logged.
 */
package com.jaltalio.phonecastscreen.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jaltalio.phonecastscreen.utils.LogWrapper;

import java.util.List;

/**
 * 插屏弹窗广告
 */
public class tanchuangAds {

    /**
     * activity is final because the load callback reads it after this method has returned.
     */
    public void tanchuang(final Activity activity) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Http.tanchuangId).build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogWrapper.d("tanchuang", "popup error " + code + ": " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The activity may have begun finishing while the ad loaded, and then nothing is
                // shown. Null or empty results are skipped as well.
                if (ads != null && !ads.isEmpty() && !activity.isFinishing()) {
                    ads.get(0).showInteractionExpressAd(activity);
                }
            }
        });
    }
}
