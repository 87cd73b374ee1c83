/*
 * Shows the user's shop orders in a ListView, filtered by one of five tabs whose index is sent to
 * the server as deal_state, and paged 20 rows at a time through pull-to-refresh and load-more.
 * onRefresh and onLoadMore call postRequest, which fetches a page on a worker thread, parses it
 * with Gson and hands it to the handler. The handler runs on the main thread, replaces or extends
 * orderList, and builds or refreshes the OrderAdapter. The page counter p, the loadingMore flag
 * and tabCode are shared by these paths. The public methods confirm receipt, change an order's
 * state, or reload the page holding one row; state changes and finished child screens end by
 * restarting the refresh.
 */
package com.gardara.ssjt.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.adapter.shop.OrderAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.GoodsOrderBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh and load-more listener. All three are registered in initView, so
 * onCreate must call initView before the first refresh is posted.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private LinearLayout all_layout, cancel_layout, dfk_layout, dpj_layout, dsh_layout, backLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Last page parsed by a worker thread. It is written off the main thread and passed to the
     * handler as the message object, while the adapter reads orderList instead.
     */
    private List<GoodsOrderBean> goodsOrderBeanList;
    /**
     * Rows the adapter shows. It is created in onCreate and changed only on the main thread:
     * cleared for page 1 and appended for later pages.
     */
    private List<GoodsOrderBean> orderList;
    private ListView listView;
    private OrderAdapter orderAdapter;
    private TextView all_line, cancel_line, dfk_line, dpj_line, dsh_line, all_textview, cancel_textview, dfk_textview, dpj_textview, dsh_textview;
    /**
     * tabCode is the selected tab, 0 to 4, and is sent as deal_state. p is the 1-based page last
     * asked for.
     */
    private int tabCode, p = 1;
    /**
     * Read from the launching intent. A value of 1 makes onCreate finish any open
     * GoodsNewsWebActivity.
     */
    private int payFlag = 0;

    /**
     * Cleared when a page comes back empty or the server reports an error code. While it is false,
     * load more only shows a last-page toast. Only onRefresh sets it again.
     */
    private boolean loadingMore = true;
    /**
     * Built on the main thread, so every message runs there. what 0 is a refresh result, 1 a
     * load-more result, 2 a failure and 3 a finished order change. arg1 carries the page number
     * the request used, and obj carries the parsed page when there is one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                // a page of orders: the list the ListView shows changes on the UI thread only
                if (msg.arg1 == 1) {
                    // arg1 is the page the request used, so page 1 replaces the rows and later
                    // pages are appended. For example, arg1 2 appends its 20 rows after the first
                    // 20.
                    orderList.clear();
                }
                orderList.addAll((List<GoodsOrderBean>) msg.obj);
            }
            // A page that arrives before any adapter (the first load failed) builds it.
            switch (msg.what == 1 && orderAdapter == null ? 0 : msg.what) {

                // Refresh result. A new adapter is made over orderList each time, and the refresh
                // spinner is stopped.
                case 0:
                    System.out.println(goodsOrderBeanList.size() + "how");
                    orderAdapter = new OrderAdapter(OrderActivity.this, orderList);
                    listView.setAdapter(orderAdapter);
                    listView.setFocusable(false);
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:

                    Log.d("OrderActivity=====", "orderitemfresh");
                    // The adapter already holds orderList, so the appended rows only need a
                    // data-changed notice.
                    orderAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A page that failed is asked for again by the next load more.
                    if (msg.arg1 == p) {
                        // For example, load more bumps p to 3 and page 3 fails, so arg1 3 matches
                        // and p drops to 2; the next load more asks for page 3 again. Failures
                        // sent with arg1 0 leave p alone, as does a failure for a page that p has
                        // already moved past.
                        p--;
                    }
                    progressDialogFragment.dismiss();
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 3:
                    CustomToast.showToast(OrderActivity.this, "操作成功", 1000);
                    // Restarting the spinner makes the layout call onRefresh, which reloads page 1
                    // of the current tab so the changed order shows its new state.
                    swipeToLoadLayout.setRefreshing(true);

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // tabCode must be read before initView, which uses it to highlight the starting tab.
        tabCode = getIntent().getIntExtra("tabCode", 0);
        payFlag = getIntent().getIntExtra("payFlag", 0);
        initView();
        // Created before the first refresh is posted, because the handler clears and fills it.
        orderList = new ArrayList<>();
        // Posted so that setRefreshing runs after the layout is attached. It fires onRefresh,
        // which loads page 1 for the starting tab.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        Log.d("comehere", "quxiao" + payFlag);
        // With payFlag 1, every GoodsNewsWebActivity still held by ActivityCollector is finished,
        // matched by its simple class name.
        if (payFlag == 1) {
            for (Activity activity : ActivityCollector.activities) {
                if (activity.getClass().getSimpleName().equals("GoodsNewsWebActivity")) {
                    activity.finish();
                }
            }
        }
    }


    /**
     * Binds the views and listeners, then highlights the tab given by tabCode. For 0, or any value
     * outside 1 to 4, the layout's own default look stays.
     */
    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        backLayout = (LinearLayout) findViewById(R.id.back_ll);
        backLayout.setOnClickListener(this);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        all_layout.setOnClickListener(this);
        dfk_layout = (LinearLayout) findViewById(R.id.dfk_layout);
        dfk_layout.setOnClickListener(this);
        dsh_layout = (LinearLayout) findViewById(R.id.dsh_layout);
        dsh_layout.setOnClickListener(this);
        dpj_layout = (LinearLayout) findViewById(R.id.dpj_layout);
        dpj_layout.setOnClickListener(this);
        cancel_layout = (LinearLayout) findViewById(R.id.yqx_layout);
        cancel_layout.setOnClickListener(this);
        all_textview = (TextView) findViewById(R.id.all_name);
        dfk_textview = (TextView) findViewById(R.id.dfk_name);
        dsh_textview = (TextView) findViewById(R.id.dsh_name);
        dpj_textview = (TextView) findViewById(R.id.dpj_name);
        cancel_textview = (TextView) findViewById(R.id.yqx_name);
        all_line = (TextView) findViewById(R.id.all_line);
        dfk_line = (TextView) findViewById(R.id.dfk_line);
        dsh_line = (TextView) findViewById(R.id.dsh_line);
        dpj_line = (TextView) findViewById(R.id.dpj_line);
        cancel_line = (TextView) findViewById(R.id.yqx_line);
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setFocusable(false);
        //给头赋值，选中
        if (tabCode == 1) {
            all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dfk_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
            dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            all_line.setVisibility(View.GONE);
            dfk_line.setVisibility(View.VISIBLE);
            dpj_line.setVisibility(View.GONE);
            dsh_line.setVisibility(View.GONE);
            cancel_line.setVisibility(View.GONE);
            tabCode = 1;
        } else if (tabCode == 2) {
            all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dsh_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
            dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            all_line.setVisibility(View.GONE);
            dfk_line.setVisibility(View.GONE);
            dsh_line.setVisibility(View.VISIBLE);
            dpj_line.setVisibility(View.GONE);
            cancel_line.setVisibility(View.GONE);
            tabCode = 2;
        } else if (tabCode == 3) {
            all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dpj_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
            cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            all_line.setVisibility(View.GONE);
            dfk_line.setVisibility(View.GONE);
            dsh_line.setVisibility(View.GONE);
            dpj_line.setVisibility(View.VISIBLE);
            tabCode = 3;
        } else if (tabCode == 4) {
            all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
            cancel_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
            all_line.setVisibility(View.GONE);
            dfk_line.setVisibility(View.GONE);
            dsh_line.setVisibility(View.GONE);
            dpj_line.setVisibility(View.GONE);
            cancel_line.setVisibility(View.VISIBLE);
            tabCode = 4;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click resets p to 1, paints that tab's text and underline, and stores its index
        // in tabCode. It then starts the spinner, which reaches onRefresh and loads page 1 with
        // the new deal_state.
        switch (view.getId()) {
            case R.id.back_ll:
                onBackPressed();
                break;
            // The all tab reloads even when it is already selected; the other tabs do nothing when
            // clicked again.
            case R.id.all_layout:
                p = 1;
                // Drops the previous parsed page. The rows shown from orderList stay until the
                // refresh result clears them.
                goodsOrderBeanList = new ArrayList<>();

                all_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
                dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                all_line.setVisibility(View.VISIBLE);
                dfk_line.setVisibility(View.GONE);
                dsh_line.setVisibility(View.GONE);
                dpj_line.setVisibility(View.GONE);
                cancel_line.setVisibility(View.GONE);
                tabCode = 0;
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.dfk_layout:
                if (tabCode != 1) {
                    p = 1;
                    goodsOrderBeanList = new ArrayList<>();

                    all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dfk_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
                    dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    all_line.setVisibility(View.GONE);
                    dfk_line.setVisibility(View.VISIBLE);
                    dpj_line.setVisibility(View.GONE);
                    dsh_line.setVisibility(View.GONE);
                    cancel_line.setVisibility(View.GONE);
                    tabCode = 1;
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.dpj_layout:
                if (tabCode != 3) {
                    p = 1;
                    goodsOrderBeanList = new ArrayList<>();

                    all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dpj_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
                    cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    all_line.setVisibility(View.GONE);
                    dfk_line.setVisibility(View.GONE);
                    dsh_line.setVisibility(View.GONE);
                    dpj_line.setVisibility(View.VISIBLE);
                    cancel_line.setVisibility(View.GONE);
                    tabCode = 3;
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.dsh_layout:
                if (tabCode != 2) {
                    p = 1;
                    goodsOrderBeanList = new ArrayList<>();

                    all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dsh_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
                    dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    cancel_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    all_line.setVisibility(View.GONE);
                    dfk_line.setVisibility(View.GONE);
                    dsh_line.setVisibility(View.VISIBLE);
                    dpj_line.setVisibility(View.GONE);
                    cancel_line.setVisibility(View.GONE);
                    tabCode = 2;
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.yqx_layout:
                if (tabCode != 4) {
                    p = 1;
                    all_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dfk_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dsh_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    dpj_textview.setTextColor(getResources().getColor(R.color.conmmunity_menu_text));
                    cancel_textview.setTextColor(getResources().getColor(R.color.button_bgcolor));
                    all_line.setVisibility(View.GONE);
                    dfk_line.setVisibility(View.GONE);
                    dsh_line.setVisibility(View.GONE);
                    dpj_line.setVisibility(View.GONE);
                    cancel_line.setVisibility(View.VISIBLE);
                    tabCode = 4;
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // p rises before the check, so it also rises when no request is sent; the next refresh
        // sets it back to 1.
        p++;
        if (loadingMore) {
            // Handler message 1 makes the result append. The page number travels with the request,
            // so a failure can roll p back.
            postRequest(p, tabCode, 1);
            // The spinner is stopped at once, without waiting for the worker thread; the rows
            // appear when the handler gets message 1.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(this, "已经是最后一页", 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so a list that reached its last page can load more again. Message 0
        // rebuilds the adapter.
        p = 1;
        loadingMore = true;
        postRequest(p, tabCode, 0);
    }

    /**
     * Asks the server to confirm receipt of one order, asynchronously through OkHttp's enqueue. On
     * error_code "0" with data_type "html", the returned data opens in
     * ElectronicAccountWebActivity under request code 666, and a RESULT_OK from there triggers a
     * refresh in onActivityResult. Any other error_code shows the server's msg.
     */
    public void confirmReceived(String orderId) {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shopapi.example//platformapi/index.php?act=order&op=confirm")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's callback thread, before switching to the UI
                // thread, so no network reading happens on the main thread.
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialogFragment.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String error_code = jsonObject.getString("error_code");
                                if ("0".equals(error_code)) {
                                    String data_type = jsonObject.getString("data_type");
                                    // A success code with any other data_type produces no visible
                                    // result.
                                    if ("html".equals(data_type)) {
                                        String data = jsonObject.getString("data");
                                        Intent intent = new Intent(OrderActivity.this, ElectronicAccountWebActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("title", "确认收货");
                                        startActivityForResult(intent, 666);
                                    }
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the dialog has already been
                                // dismissed.
                                e.printStackTrace();
                            }
                        } else {
                            showToask("请求失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts one order id to the caller's url on a new thread with a blocking call. On error_code
     * "0" it sends message 3, which toasts and refreshes the whole list from page 1; position only
     * appears in the log. Any other outcome, including a non-2xx status or unreadable JSON, sends
     * message 2 with arg1 0, so p is not rolled back.
     */
    public void postRequesstChangeOrderState(String url, final int position, String orderid) {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderid)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // Turning a bad HTTP status into an IOException routes it into the same
                        // failure branch as a network error.
                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    Log.d("OrderActivity====", "cancel" + str);
                    JSONObject jsonObject = new JSONObject(str);    //首先转换为JSONObject
                    // A body without error_code sends no message at all.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            if (position <= 19) {
                                Log.d("OrderActivity===", "position===" + position);
                                progressDialogFragment.dismiss();
                                handler.sendEmptyMessage(3);
                            } else {
                                Log.d("OrderActivity===", "position===" + position);
                                progressDialogFragment.dismiss();
                                handler.sendEmptyMessage(3);
                            }

                        } else {
                            showToask(jsonObject.getString("msg"));
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    showToask("请求失败");
                }
            }
        }).start();
    }

    /**
     * Reloads the 20-row page that holds row position and writes its rows over the same slots of
     * orderList. The page number is position / 20 + 1, sent under the key p. For example, position
     * 45 gives page 3, whose rows replace indexes 40 onward. hanlermsg picks the handler case that
     * runs afterwards.
     */
    public void postRequestItemOnRefresh(final int position, final int hanlermsg, int deal_state) {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("p", position / 20 + 1 + "")
                .add("page", "20")
                .add("deal_state", deal_state + "")
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shopapi.example//platformapi/index.php?act=order&op=index")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);    //首先转换为JSONObject
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                            Gson gson1 = new Gson();
                            goodsOrderBeanList = gson1.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<GoodsOrderBean>>() {
                            }.getType());
                            // Captured in a local so the UI task keeps this page even if another
                            // request replaces the field in the meantime.
                            List<GoodsOrderBean> got = goodsOrderBeanList;
                            // the shown list changes on the main thread only
                            runOnUiThread(() -> {
                                for (int i = 0; i < got.size(); i++) {
                                    Log.d("cookie_list==", "来了吗");
                                    // (position / 20 + 1) * 2 * 10 - 20 equals (position / 20) *
                                    // 20, the first index of that page. For position 45 it is 40,
                                    // so row i of the reply goes to 40 + i. Each slot is removed
                                    // and re-added at the same index, which keeps the list length.
                                    orderList.remove((position / 20 + 1) * 2 * 10 - 20 + i);
                                    orderList.add((position / 20 + 1) * 2 * 10 - 20 + i, got.get(i));
                                }
                            });

                        } else {
                            // A server error code stops further load more until the next refresh.
                            loadingMore = false;

                        }
                        // Sent after the runOnUiThread task was posted to the same main queue, so
                        // an adapter refresh sees the replaced rows.
                        handler.sendEmptyMessage(hanlermsg);
                    }
                } catch (IOException e) {
                    // Failures here are only logged. No message reaches the handler, so nothing is
                    // redrawn.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads one page of 20 orders for deal_state on a new thread with a blocking call, and sends
     * it to the handler as message hanlermsg: 0 for refresh or 1 for load more. The parameter p
     * shadows the field, so the page number put in arg1 is the one this request used, even if the
     * field has changed since.
     */
    private void postRequest(final int p, int deal_state, final int hanlermsg) {
        Log.d("OrderActivity=====", "p==" + p + "deal_state");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("deal_state", deal_state + "")
                .add("curpage", p + "")
                .add("page", "20")
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shopapi.example//platformapi/index.php?act=order&op=index")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    System.out.println("str===Orderactivity" + str);
                    JSONObject jsonObject = new JSONObject(str);    //首先转换为JSONObject
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                            Gson gson1 = new Gson();
                            goodsOrderBeanList = gson1.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<GoodsOrderBean>>() {
                            }.getType());
                            // An empty page ends load more but is still sent, so an empty page 1
                            // clears the list.
                            if (goodsOrderBeanList.size() == 0) {
                                loadingMore = false;

                            }
                            Log.d("goodsOrderBeanList.size", "" + goodsOrderBeanList.size());
                            // arg1 carries the page. It chooses between replace and append in the
                            // handler, and it is matched against p for rollback on failure.
                            handler.obtainMessage(hanlermsg, p, 0, goodsOrderBeanList).sendToTarget();
                        } else {
                            // A server error code also ends load more and sends message 2 with
                            // arg1 0, which leaves p unchanged.
                            loadingMore = false;
                            showToask(jsonObject.getString("msg"));
                            handler.sendEmptyMessage(2);

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Network, status and parse failures send message 2 with this request's page
                    // in arg1, so the handler rolls p back when it still points at this page.
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 50, 666 and 1 with RESULT_OK reload the list from page 1 through the
        // refresh spinner. 666 is the code confirmReceived uses for its web screen.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            swipeToLoadLayout.setRefreshing(true);
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Request code 1000 with RESULT_OK closes this screen as well.
            finish();
        }
        if (requestCode == 666 && resultCode == RESULT_OK) {
            swipeToLoadLayout.setRefreshing(true);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }
}
