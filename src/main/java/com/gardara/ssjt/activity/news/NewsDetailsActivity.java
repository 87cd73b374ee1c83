package com.gardara.ssjt.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.NewsList;
import com.gardara.ssjt.util.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class NewsDetailsActivity extends BaseActivity {

    private WebView mWebView;
    private ImageView mBack;
    private TextView mTitle;
    private WebSettings mWebSettings;
    /**
     * Latest URL seen. It is updated on each intercepted navigation, page start, page finish and
     * load error, and onPageFinished uses it as the title lookup key.
     */
    private String mCurrentUrl;
    /**
     * Comes from the "newsId" extra and is null when the extra is missing; it is sent with the
     * page load and with both POSTs.
     */
    private String newsId;
    /**
     * Maps a URL to its title. onReceivedTitle fills it, onPageFinished reads it and onDestroy
     * clears it.
     */
    private Map<String, String> mUrlTitleMap = new HashMap<>();
    /**
     * Server message from the most recent collect or praise reply; it is written on worker threads
     * and shown in the failure toast.
     */
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        if (getIntent() != null) {
            newsId = getIntent().getStringExtra("newsId");
        }

        // initView must run first, because initListener uses mBack, which initView finds.
        initView();

        initListener();
    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.title_text);

        mWebSettings = mWebView.getSettings();

        // JavaScript must be on for the page's own scripts and for the javascript: URLs that
        // collectToJs and giveLikeToJs load.
        mWebSettings.setJavaScriptEnabled(true);
        String cacheDir = getCacheDir().getAbsolutePath();
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);


        // Both clients are set before the first loadUrl, so the first page load is already
        // intercepted and titled.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        // TOKEN and newsId are joined straight into the query string; a null newsId becomes the
        // literal text "null".
        mWebView.loadUrl("https://www.shop.example//platformapi/index.php?act=news&op=edit&token=" + TOKEN
                + "&news_id=" + newsId);
    }

    private void initListener() {
        // The toolbar back button follows the same path as the hardware back key.
        mBack.setOnClickListener(v -> goBack());
    }

    /**
     * 收藏/取消
     *
     * @param flag Y为收藏  N为取消收藏
     */
    private void addOrCancelCollection(String flag) {
        // The form carries token, news_id and flag, where "Y" means collect and "N" means cancel,
        // as the WebViewClient passes them.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("news_id", newsId);
        builder.add("flag", flag);

        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=news&op=collection")
                .post(builder.build())
                .build();

        // execute() blocks, so the call runs on a new thread; the result reaches the UI only
        // through the handler.
        new Thread(() -> {
            Response response;
            try {
                response = client.newCall(request).execute();
                // A non-2xx reply is turned into an IOException so it ends in the same "请求失败"
                // toast as a network failure.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                LogUtil.i("Mr.demo", str);
                Gson gson = new Gson();
                NewsList newsList = gson.fromJson(str, NewsList.class);
                msgStr = newsList.getMsg();
                // Only error_code "0" counts as success. If the body parses to null or has no
                // error_code, this line throws, and the generic catch shows the failure toast.
                if (newsList.getError_code().equals("0")) {
                    // The flag rides along as msg.obj so the handler can choose the result code
                    // for that toggle.
                    handler.obtainMessage(1, flag).sendToTarget();
                } else {
                    showToask(msgStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToask("请求失败");
            } catch (Exception e) {
                e.printStackTrace();
                showToask("请求失败");
            }
        }).start();
    }

    /**
     * 点赞/取消
     *
     * @param flag Y为点赞  N为取消点赞
     */
    private void giveLike(String flag) {
        // Same form as the collection request, sent to op=praise instead; "Y" likes and "N"
        // cancels the like.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("news_id", newsId);
        builder.add("flag", flag);

        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=news&op=praise")
                .post(builder.build())
                .build();

        new Thread(() -> {
            Response response;
            try {
                response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                LogUtil.i("Mr.demo", str);
                Gson gson = new Gson();
                NewsList newsList = gson.fromJson(str, NewsList.class);
                msgStr = newsList.getMsg();
                if (newsList.getError_code().equals("0")) {
                    // Praise success needs no payload, so an empty what=0 message is enough.
                    handler.sendEmptyMessage(0);
                } else {
                    showToask(msgStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToask("请求失败");
            } catch (Exception e) {
                e.printStackTrace();
                showToask("请求失败");
            }
        }).start();
    }

    /**
     * 调用H5收藏
     */
    public void collectToJs() {
        // The loaded page must define collection(); this only runs after the server has confirmed
        // the change.
        mWebView.loadUrl("javascript:collection()");
    }

    /**
     * 调用H5点赞
     */
    public void giveLikeToJs() {
        mWebView.loadUrl("javascript:praise()");
    }

    private void goBack() {
        // Steps back through the WebView's history first, and closes the activity only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The handler is created during field initialisation on the main thread, so it is bound to the
     * main looper and its callback can touch views.
     */
    private Handler handler = new Handler(msg -> {
        // a reply that comes after onDestroy has no page left to update
        if (mWebView == null) {
            return false;
        }
        switch (msg.what) {
            case 0://点赞
                giveLikeToJs();
                break;
            case 1://收藏
                collectToJs();
                // setResult runs on every confirmed toggle and the last call wins. For example,
                // "N" then "Y" leaves RESULT_CANCELED.
                Intent intent = new Intent();
                // the collection list drops the article only while it is left un-collected
                setResult("N".equals(msg.obj) ? RESULT_OK : RESULT_CANCELED, intent);
                break;
            default:
                break;
        }
        return false;
    });

    private WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            mCurrentUrl = url;
            String collect_cancel = "app://api_news_collection_cancel";
            String collect_add = "app://api_news_collection_confirm";
            String parise_cancel = "app://api_news_praise_cancel";
            String parise_add = "app://api_news_praise_confirm";
            LogUtil.d("Mr.demo", "url" + url);
            if (url.equals(collect_cancel)) {
                //取消收藏
                addOrCancelCollection("N");
            } else if (url.equals(collect_add)) {
                //收藏
                addOrCancelCollection("Y");
            } else if (url.equals(parise_cancel)) {
                giveLike("N");
            } else if (url.equals(parise_add)) {
                giveLike("Y");
            } else {
                view.loadUrl(url);
            }
            // Returning true after loading the URL ourselves keeps every navigation inside this
            // WebView.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mCurrentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成
            if (isFinishing()) {
                return;
            }
            mCurrentUrl = url;
            // Restores the title stored for this URL. When no title is stored for it, the current
            // title text stays unchanged.
            String title = mUrlTitleMap.get(mCurrentUrl);
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
                mTitle.setTextSize(18);
                mTitle.setTextColor(getResources().getColor(R.color.black));
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //处理页面找不到
            view.loadUrl("javascript:document.body.innerHTML=null");
            view.clearView();
            mCurrentUrl = failingUrl;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                // Keyed by the WebView's URL at the moment the title arrives, which matches the
                // key onPageFinished later uses.
                String url = mWebView.getUrl();
                mTitle.setText(title);
                mTitle.setTextSize(18);
                mTitle.setTextColor(getResources().getColor(R.color.black));
                mUrlTitleMap.put(url, title + "");
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy(). Nulling the field lets the
        // handler ignore replies that arrive after this point.
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mUrlTitleMap.clear();
        super.onDestroy();
    }
}
