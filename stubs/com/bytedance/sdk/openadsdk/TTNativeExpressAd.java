/*
 * Stand-in for the bytedance ad SDK's express ad (the SDK is not served; an ad service is not
 * rebuilt). Its view is a plain View that names its slot; as a popup it is shown in a plain dialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final View mView;

    TTNativeExpressAd(Context context, String codeId) {
        TextView view = new TextView(context);
        view.setText("广告 " + codeId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        mView = view;
    }

    public View getExpressAdView() {
        return mView;
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.show();
    }
}
