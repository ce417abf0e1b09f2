/*
 * Application subclass that, after the parent application's own setup, starts the ByteDance ad SDK
 * with the app id and app name held in Http, so that later ad requests in the app find it set up.
 */
package com.jaltalio.phonecastscreen;

import android.content.Context;

import com.brirovel.screen.MyApplication;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jaltalio.phonecastscreen.ads.Http;

/**
 * @Description: 用于初始化SDK
 */
public class DemoApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the parent setup comes first; asyncInit(true) asks the SDK
        // to initialise asynchronously rather than blocking application startup.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(Http.appId)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(Http.appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        //允许直接下载的网络状态集合
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .asyncInit(true)
                        .build());
    }
}
