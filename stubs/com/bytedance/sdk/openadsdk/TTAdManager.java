/*
 * Stand-in for the bytedance ad SDK's ad manager (the SDK is not served; an ad service is not
 * rebuilt).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig mConfig;

    TTAdManager(TTAdConfig config) {
        mConfig = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, mConfig);
    }
}
