/*
 * Static constants for the ad app and its ad slots, read by the ad activities and helpers. It also
 * holds a mutable switch address that getServiceInfo fetches.
 */
package com.jaltalio.phonecastscreen.ads;

/**
 * 广告SDK的应用与广告位，以及广告开关的地址
 */
public class Http {
    public static final String appId = "YOUR_AD_APP_ID";
    public static final String appName = "电视投屏";
    public static final String bannerId = "YOUR_BANNER_ID";
    public static final String rewardVideoId = "YOUR_REWARD_VIDEO_ID";
    public static final String fullScreenVideoId = "YOUR_FULL_SCREEN_VIDEO_ID";
    public static final String tanchuangId = "YOUR_INTERACTION_ID";
    /**
     * 广告开关的地址，默认指向本机；回答"1"时显示广告
     */
    public static String serviceInfoUrl = "http://127.0.0.1:8090/serviceInfo";
}
