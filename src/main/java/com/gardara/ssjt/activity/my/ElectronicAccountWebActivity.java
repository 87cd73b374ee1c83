/*
 * Shows an HTML page passed in the "data" extra, with the title from the "title" extra, in a
 * WebView with JavaScript and DOM storage enabled. The page ends the screen through the "android"
 * bridge, which sets the result code. The toolbar back button closes with no result set, while the
 * system back key first steps back through the page history.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;

/**
 * 电子账户网页：显示接口返回的 html（data），标题为 title。
 * 页面结束流程时调用 android.finish(resultCode)，本页以该结果码返回：
 * 开通电子账户为 1（MyinfoActivity 请求码 1），确认收货等为 -1 即 RESULT_OK（OrderActivity 请求码 666）
 */
public class ElectronicAccountWebActivity extends BaseActivity {
    private LinearLayout e_account_web_back;
    private TextView e_account_web_title;
    private WebView e_account_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_account_web);
        e_account_web_back = (LinearLayout) findViewById(R.id.e_account_web_back);
        e_account_web_back.setOnClickListener(v -> finish());
        e_account_web_title = (TextView) findViewById(R.id.e_account_web_title);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the title from the layout stays.
        if (title != null) {
            e_account_web_title.setText(title);
        }
        e_account_web = (WebView) findViewById(R.id.e_account_web);
        e_account_web.getSettings().setJavaScriptEnabled(true);
        e_account_web.getSettings().setDomStorageEnabled(true);
        //页面里的跳转和表单提交留在本页
        e_account_web.setWebViewClient(new WebViewClient());
        e_account_web.addJavascriptInterface(new JsBridge(), "android");
        e_account_web.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        if (e_account_web.canGoBack()) {
            e_account_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void finish(final int resultCode) {
            // Bridge methods are called on a WebView thread, not the UI thread, so the work is
            // posted to the UI thread. setResult has to come before finish for the caller to
            // receive the code.
            runOnUiThread(() -> {
                setResult(resultCode);
                ElectronicAccountWebActivity.this.finish();
            });
        }
    }
}
