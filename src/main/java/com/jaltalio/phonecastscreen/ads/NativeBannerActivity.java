/*
 * A plain class whose single method requests banner ads for the given slot and shows the first one
 * in the container, replacing what the container held. Load failures are only logged.
 */
package com.jaltalio.phonecastscreen.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jaltalio.phonecastscreen.utils.LogWrapper;

import java.util.List;

/**
 * 横幅广告：加载codeId的广告并放进container
 */
public class NativeBannerActivity {

    /**
     * This declares a void return, so it is a method and not a constructor, and it must be called
     * on an instance. The ad loader is created from the first Activity argument.
     */
    public void NativeBannerActivity(Activity context, String codeId, final FrameLayout container, Activity activity) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogWrapper.d("NativeBanner", "banner error " + code + ": " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container as it was.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Removing all views first keeps at most one banner in the container when it is
                // loaded again.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
            }
        });
    }
}
