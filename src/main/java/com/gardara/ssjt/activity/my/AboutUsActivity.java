/*
 * Picks one of two web pages by the "tag" extra and sets the title to match. "refuel" loads the
 * refuel page with the token as key; any other tag, or no tag, loads the about-us page. JavaScript
 * and DOM storage are enabled for these pages. The back button walks the WebView history before
 * leaving the screen.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * 关于我们（tag "aboutUs"，个人中心）和加油服务（tag "refuel"，首页，需登录）：在 WebView 中显示商城 wap 的对应页面
 */
public class AboutUsActivity extends BaseActivity {
    private LinearLayout backLl;
    private TextView titleTv;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        backLl = findViewById(R.id.about_back_ll);
        backLl.setOnClickListener(v -> onBackPressed());
        titleTv = findViewById(R.id.about_title);
        webView = findViewById(R.id.about_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Set so that followed links open inside this WebView rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());

        // The constant comes first, so a missing tag (null) falls through to the about-us branch
        // without throwing.
        if ("refuel".equals(getIntent().getStringExtra("tag"))) {
            titleTv.setText("加油服务");
            webView.loadUrl("https://www.shop.example//wap/tmpl/refuel.html?key=" + TOKEN);
        } else {
            titleTv.setText("关于我们");
            webView.loadUrl("http://www.shop.example//wap/tmpl/about_us.html");
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two presses of back return to the first page and
        // a third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
