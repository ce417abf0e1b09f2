/*
 * Shows a title bar and a WebView that loads the "url" extra with JavaScript enabled. A plain
 * WebViewClient is set, so followed links keep loading inside this view.
 */
package com.jaltalio.phonecastscreen.webView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaltalio.phonecastscreen.R;

/**
 * 视频网站：在本页的WebView中打开"url"，标题由"titleName"决定
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Indexed by the "titleName" extra, so only 0 to 5 are valid, and any other value throws when
     * the screen opens. A missing extra selects the first entry.
     */
    private static final String[] TITLES = {"优酷", "爱奇艺", "芒果TV", "搜狐视频", "哔哩哔哩", "PPTV"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.setTitle)).setText(TITLES[getIntent().getIntExtra("titleName", 0)]);
        ImageButton ibMore = findViewById(R.id.ibMore);
        ibMore.setImageResource(R.mipmap.back);
        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, link taps would leave the app for an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
