/*
 * Stand-in for the bytedance ad SDK's ad loader (the SDK is not served; an ad service is not
 * rebuilt). A load answers at once through its listener: an error when the SDK was not initialised
 * or the slot has no code id, else a stand-in ad for that slot.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context mContext;
    private final TTAdConfig mConfig;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    TTAdNative(Context context, TTAdConfig config) {
        mContext = context;
        mConfig = config;
    }

    private String check(AdSlot adSlot) {
        if (mConfig == null) {
            return "TTAdSdk is not initialised";
        }
        return TextUtils.isEmpty(adSlot.getCodeId()) ? "the ad slot has no code id" : null;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    private void loadExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        String error = check(adSlot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, adSlot.getCodeId())));
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        String error = check(adSlot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        }
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        String error = check(adSlot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        }
    }
}
