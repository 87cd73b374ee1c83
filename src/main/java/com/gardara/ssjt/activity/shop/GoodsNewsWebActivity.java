/*
 * Shows a shop goods page in a WebView and adds native buttons for add-to-cart, buy-now, jumping
 * to the store and chatting with the seller. The active WebViewClient turns goods and store
 * favourite links into form POSTs that run on background threads. Each thread stores its text in
 * msgStr and sends a code to the Handler, which shows a toast and calls page JavaScript on the UI
 * thread. onPageStarted reads goods_id from each goods URL and rebuilds both pop-ups, so the
 * bottom buttons need a goods page to have started loading first. Actions that need a login open
 * LoginActivity, and onActivityResult reloads the login state.
 */
package com.gardara.ssjt.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.GoodsBean;
import com.gardara.ssjt.nim.news.SessionHelper;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.BabyPopWindow;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;
import com.gardara.ssjt.view.swipemenulistview.BuyBabyPopWindow;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsNewsWebActivity extends BaseActivity implements View.OnClickListener, BabyPopWindow.OnItemClickListener {


    private ImageView back;

    TextView mtitle;

    WebView mWebview;

    private BabyPopWindow popWindow;//添加到购物车的弹窗
    private BuyBabyPopWindow buyPopWindow;//购买的弹窗
    private RelativeLayout goods_news_top_layout;

    public LinearLayout add_car_Ly;
    public LinearLayout buy_now;
    private LinearLayout goods_news_bottom_layout;

    private LinearLayout im_ll;
    private LinearLayout store_ll;

    WebSettings mWebSettings;
    /**
     * Null until a URL containing "goods_id=" with text after it starts loading; sent as a form
     * field by both postRequest overloads.
     */
    private String goods_id;
    /**
     * Filled from the "id=" query piece of a store favourite link just before postRequestStore
     * reads it.
     */
    private String store_id;

    private ProgressDialogFragment progressDialogFragment;
    /**
     * Written on a worker thread just before a message is sent, then read by the Handler on the
     * main thread.
     */
    private String msgStr; //传递给handler显示的toast内容

    /**
     * Set by the chat lookup in postRequest() and read only by Handler case 4.
     */
    private GoodsBean goodsBean;

    boolean isClickBuy = false;//是否是立即购买，用于popWindow回调中

    /**
     * Built in a field initializer on the main thread, so its callback runs there. Codes -1 and 8
     * show failure toasts, 0 and 7 restyle the page's collect control and then toast, and 4 starts
     * the seller chat.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    CustomToast.showToast(GoodsNewsWebActivity.this, msgStr, 1000);
                    break;
                case 0:
                    if (mWebview != null) //离开页面后才回来的结果，网页已销毁
                        mWebview.loadUrl("javascript:change_collect_style()");
                    CustomToast.showToast(GoodsNewsWebActivity.this, msgStr, 1000);
                    break;
                case 4:
                    // Saves the fetched goods id, name, image and price through UserPreferences,
                    // then opens a one-to-one session with the seller's account from the same
                    // bean.
                    UserPreferences.setGoodsId(goodsBean.getGoodsId());
                    UserPreferences.setGoodsName(goodsBean.getGoodsName());
                    UserPreferences.setGoodsImgUrl(goodsBean.getGoodsImg());
                    UserPreferences.setGoodsPrice(goodsBean.getGoodsPrice());

                    SessionHelper.startP2PSession(GoodsNewsWebActivity.this, goodsBean.getSeller_info().getYunxinAccid());
                    break;
                case 7:
                    if (mWebview != null) //离开页面后才回来的结果，网页已销毁
                        mWebview.loadUrl("javascript:change_collect_style()");
                    CustomToast.showToast(GoodsNewsWebActivity.this, msgStr, 1000);
                    break;
                case 8:
                    CustomToast.showToast(GoodsNewsWebActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_godds_news_web);
        ActivityCollector.addActivity(this);

        progressDialogFragment = new ProgressDialogFragment();
        mWebview = (WebView) findViewById(R.id.webView);
        // Appends "&token=" and TOKEN, so the extra URL must already carry a query string; for
        // example "...?goods_id=5" becomes "...?goods_id=5&token=" followed by the token.
        mWebview.loadUrl(getIntent().getStringExtra("url") + "&token=" + TOKEN);
        Log.d("GoodsNewsWebActivity", getIntent().getStringExtra("url"));

        goods_news_top_layout = (RelativeLayout) findViewById(R.id.goods_news_top_layout);
        goods_news_top_layout.setOnClickListener(this);
        mtitle = (TextView) findViewById(R.id.webview_title);
        add_car_Ly = (LinearLayout) findViewById(R.id.add_car_icon);
        add_car_Ly.setOnClickListener(this);
        buy_now = (LinearLayout) findViewById(R.id.buy_now);
        buy_now.setOnClickListener(this);
        mWebSettings = mWebview.getSettings();
        store_ll = (LinearLayout) findViewById(R.id.store_ll);
        store_ll.setOnClickListener(this);
        im_ll = (LinearLayout) findViewById(R.id.im_layout);
        im_ll.setOnClickListener(this);


        back = (ImageView) findViewById(R.id.webview_back);
        back.setOnClickListener(this);
        goods_news_bottom_layout = (LinearLayout) findViewById(R.id.goods_news_bottom_layout);

        // JavaScript has to be on because the Handler and the store button call page functions
        // through "javascript:" URLs.
        mWebSettings.setJavaScriptEnabled(true);
        String cacheDirPath = getCacheDir().getAbsolutePath();
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);


        mWebview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        /**
         * 用网页的标题替换标题栏文字
         */
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // split takes a regex in which "." matches any character, and it drops trailing
                // empty strings. So "Goods" gives one piece and is shown, "a.html" also gives one
                // piece, and "a.html?id=3" gives two and keeps the old title.
                if (title.split(".html").length == 1) {
                    mtitle.setText(view.getTitle());
                    mtitle.setTextSize(18);
                    mtitle.setTextColor(getResources().getColor(R.color.black));
                }
            }
            /**
             * 获取网页加载进度
             *
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                }
            }

        });

        // This client handles the page's navigation. Favourite links return true, so the WebView
        // never loads them and the request goes out as a native POST instead. Other URLs go to
        // super, which returns false so the WebView loads them normally.
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("用户单击超连接 loadUrl", url);
                boolean ret = true;
                String tagGoodCancel = "mact=goods_favortes&mop=not_collect";
                String tagGoodADD = "mact=goods_favortes&mop=collect";
                String tagStoreADD = "mact=shop_favorite&mop=store_collect";
                String tagStoreCancel = "mact=shop_favorite&mop=store_notcollect";


                if (url.contains(tagGoodCancel)) {
                    postRequest("https://www.shop-mall.example//platformapi/index.php?act=user&op=favoritegoods");
                } else if (url.contains(tagGoodADD)) {
                    postRequest("https://www.shop-mall.example//platformapi/index.php?act=user&op=delfavoritegoods");
                } else if (url.contains(tagStoreCancel)) {
                    // Each "&"-separated piece that contains "id=" sets store_id and sends its own
                    // POST. For "...&mop=store_collect&id=12", the piece "id=12" gives store_id
                    // "12" and one request. Pieces such as "goods_id=" also match and would send
                    // extra POSTs.
                    String[] tmp = url.split("&");
                    for (String str : tmp) {
                        if (str.contains("id=")) {
                            store_id = str.split("=")[1];
                            postRequestStore("https://www.shop-mall.example//platformapi/index.php?act=user&op=favoritestore");
                        }
                    }
                } else if (url.contains(tagStoreADD)) {
                    String[] tmp = url.split("&");
                    for (String str : tmp) {
                        if (str.contains("id=")) {
                            store_id = str.split("=")[1];
                            postRequestStore("https://www.shop-mall.example//platformapi/index.php?act=user&op=favoritestore");
                        }
                    }
                } else {
                    if (url.equals("http://m.partner.example/wap")) {
                    }
                    // Every link that isn't a favourite link ends here.
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }

            /**
             * 加载开始
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every page start and dismissed in onPageFinished, including for pages
                // reached through links inside the WebView.
                progressDialogFragment.show(getFragmentManager(), "1");
                Log.i("用户单击超连接 onPageStarted", url);
                // split needs text after "goods_id=" to give more than one piece. For
                // "...?goods_id=105&key=x", the id becomes "105", the bottom bar is shown, and
                // both pop-ups are rebuilt for that goods.
                if (url.split("goods_id=").length > 1) {
                    goods_news_bottom_layout.setVisibility(View.VISIBLE);
                    goods_id = url.split("goods_id=")[1].split("&")[0];
                    Log.i("用户单击超连接 onPageStarted", goods_id);

                    popWindow = new BabyPopWindow(GoodsNewsWebActivity.this, goods_id);
                    popWindow.setOnItemClickListener(GoodsNewsWebActivity.this);

                    buyPopWindow = new BuyBabyPopWindow(GoodsNewsWebActivity.this, goods_id);
                    buyPopWindow.setOnItemClickListener(GoodsNewsWebActivity.this);
                }
                // Runs after the goods check, so a URL that matches both patterns ends with the
                // bottom bar hidden.
                if (url.split("store.html").length > 1) {
                    goods_news_bottom_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Guarded because this callback can fire for each page load.
                if (progressDialogFragment != null)
                    progressDialogFragment.dismiss();
            }

        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back through the WebView's history first; only when there is none does the key go
        // to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 点击返回按钮的时候判断有没有上一页
            if (mWebview.canGoBack()) {
                // goBack()表示返回webView的上一页面
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {

        // The view is detached from its parent before destroy(). It is then nulled so that late
        // Handler results (cases 0 and 7) skip the page JavaScript call.
        if (mWebview != null) {

            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);

            mWebview.destroy();
            mWebview = null;
        }

        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.webview_back:
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    onBackPressed();
                }

                break;
            case R.id.add_car_icon:
                // IS_LOGIN is only reloaded in onActivityResult. Logged-out users get
                // LoginActivity with request code 1000, and the action has to be tapped again
                // after logging in.
                if (IS_LOGIN) {
                    // Tells onClickOKPop whether the cart pop-up or the buy pop-up was the one
                    // opened.
                    isClickBuy = false;
                    // popWindow is only created in onPageStarted for a goods URL, so this depends
                    // on such a page having started loading.
                    popWindow.showAsDropDown(v);
                } else {
                    intent = new Intent(GoodsNewsWebActivity.this, LoginActivity.class);
                    intent.putExtra("to_action", "finish");
                    startActivityForResult(intent, 1000);
                }

                break;
            case R.id.buy_now:
                if (IS_LOGIN) {
                    isClickBuy = true;
                    buyPopWindow.showAsDropDown(v);
                } else {
                    intent = new Intent(GoodsNewsWebActivity.this, LoginActivity.class);
                    intent.putExtra("to_action", "finish");
                    startActivityForResult(intent, 1000);
                }


                break;
            case R.id.im_layout:
                if (IS_LOGIN) {
                    // Fetches the goods details first; the chat opens from Handler case 4 only if
                    // that lookup succeeds.
                    postRequest();
                } else {
                    intent = new Intent(GoodsNewsWebActivity.this, LoginActivity.class);
                    intent.putExtra("to_action", "finish");
                    startActivityForResult(intent, 1000);
                }

                break;
            case R.id.store_ll:
                // The page runs its own jump_store function, so any navigation that follows goes
                // through the WebViewClient above.
                mWebview.loadUrl("javascript:jump_store()");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickOKPop() {
        if (!isClickBuy) {
            if (popWindow.xflag.equals("1")) {
                popWindow.xflag = "0";
            }

        }

    }

    /**
     * @param view 为activity中最组件的父控件，如relativeLayout
     * @param what 1为放回正常，0为背景变黑
     */
    public void setBackgroundBlack(View view, int what) {

        switch (what) {
            case 0:
                view.setVisibility(View.VISIBLE);
                view.getBackground().setAlpha(20);
                break;
            case 1:
                view.setVisibility(View.GONE);
            default:
                break;

        }

    }


    /**
     * 在webview中的收藏事件
     *
     * @param url 请求的网络地址
     */
    private void postRequest(String url) {
        RequestBody formBody = new FormBody.Builder()
                .add("goods_id", goods_id)
                .add("token", TOKEN)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // OkHttp's execute() blocks, and Android forbids network calls on the main thread, so the
        // call runs on a new thread and reports back through the Handler.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx reply is thrown and then caught below, where it is only printed, so
                // the user gets no toast.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();
                System.out.println("str===news" + str);
                // An empty or non-JSON body throws JSONException and is only printed.
                JSONObject jsonObject = new JSONObject(str);


                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {

                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(0);

                    } else {
                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(-1);

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();


    }

    /**
     * Same flow as postRequest(String), but it posts store_id with the token and reports back with
     * Handler codes 7 (success) and 8 (failure).
     */
    private void postRequestStore(String url) {

        Log.d("postRequestStore", store_id);
        RequestBody formBody = new FormBody.Builder()
                .add("store_id", store_id)
                .add("token", TOKEN)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();

                JSONObject jsonObject = new JSONObject(str);

                // Only an error_code of "0" counts as success; any other value, such as "1", shows
                // the server's msg as a failure toast.
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {

                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(7);

                    } else {
                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(8);

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the login screen. A result code of 1 reloads the login flag and decrypts
        // the stored token from spn into TOKEN. The URL loaded in onCreate still carries the token
        // from when it was opened.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case 1:
                        IS_LOGIN = spn.getBoolean("is_login", false);
                        TOKEN = AESEncryptor.decrypt(spn.getString("spn_token", ""));
                        break;
                    default:
                        break;
                }
            default:
                break;
        }

        // When request 1 returns RESULT_OK, the result is passed up to this activity's caller and
        // the activity closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 获取商品信息后打开在线聊天
     */
    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("goods_id", goods_id)
                .build();

        final Request request = new Request.Builder()
                .url("http://www.shop-mall.example//platformapi/index.php?act=goods&op=info")
                .post(formBody)
                .build();

        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);


                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {


                        JSONObject jsonObjectGoods = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        // String.valueOf gives the JSON text of the "data" object, which Gson then
                        // maps onto GoodsBean fields.
                        goodsBean = gson.fromJson(String.valueOf(jsonObjectGoods), GoodsBean.class);

                        handler.sendEmptyMessage(4);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();

    }

}
