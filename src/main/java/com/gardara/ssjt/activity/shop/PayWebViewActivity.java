package com.gardara.ssjt.activity.shop;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.base.BaseActivity;

public class PayWebViewActivity extends BaseActivity {
    private WebView pay_webview;
    private LinearLayout pay_web_back_ll;
    /**
     * Shows the page title once it arrives.
     */
    private TextView titleTv;//伪标题
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web_view);
        Intent intent = getIntent();
        html = intent.getStringExtra("customHtml");
        pay_webview = (WebView) findViewById(R.id.pay_webview);
        //返回
        pay_web_back_ll = (LinearLayout) findViewById(R.id.pay_web_back_ll);
        pay_web_back_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Log.d("PayWebViewActivity=====",html);
        titleTv = (TextView) findViewById(R.id.pay_web_title);
        showWebView();
        pay_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // split takes a regex, so the dot matches any character. "Payment" gives one piece
                // and is shown, while "a.html#b" gives two and is skipped. A title ending in
                // ".html" also gives one piece, because trailing empty strings are dropped.
                Log.d("GoodsNewsWebActivity", String.valueOf(title.split(".html").length));
                if (title.split(".html").length == 1) {
                    titleTv.setText(view.getTitle());
                    titleTv.setTextSize(18);
                    titleTv.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress < 100) {
                    String progerss = newProgress + "%";

                } else if (newProgress == 100) {
                    String progerss = newProgress + "%";

                }
            }
        });
    }

    private void showWebView() {
        // The form comes from the string passed in the intent, not from a URL, with HTML as the
        // MIME type and UTF-8 as the encoding.
        pay_webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        pay_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pay_webview.getSettings().setJavaScriptEnabled(true);//运行执行js脚本
        pay_webview.requestFocus();//触摸屏幕获得焦点
        pay_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if("app://real_order_cccb_pay_success".equals(url)){//判断跳转之后的url
                    startActivity(new Intent(PayWebViewActivity.this,OrderActivity.class));
                    // Set before finish so PayActivity's onActivityResult sees RESULT_OK under
                    // request code 2018.
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                // Any other URL is the payment page's own navigation: the WebView loads it.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so the affected content is not shown.
                handler.cancel();
            }
        });

    }
}
