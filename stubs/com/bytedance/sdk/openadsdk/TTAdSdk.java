/*
 * Stand-in for the bytedance ad SDK's entry point (the SDK is not served; an ad service is not
 * rebuilt). init keeps the config; getAdManager hands out the manager that loads the stand-in ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        Log.d("TTAdSdk", "init appId=" + config.getAppId() + " appName=" + config.getAppName());
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager(sConfig);
    }
}
