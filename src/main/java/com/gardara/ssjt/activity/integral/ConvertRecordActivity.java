/*
 * Shows the points-shop orders for TOKEN as a paged list with pull-to-refresh and load-more.
 * onRefresh and onLoadMore call postRequest with a page and a handler code; the background thread
 * parses the page with Gson, merges it into orderList on the main thread and then signals handler,
 * which builds the adapter for a first page or notifies it for later ones. page and loadingMore
 * are the shared paging state: page rolls back when its request fails, and loadingMore turns false
 * after an empty page or a server error. Row buttons go through cancelOrder, which cancels or
 * confirms receipt and then triggers a full refresh.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.adapter.integral.ConvertAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.GoodsOrderBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
积分兑换记录页面
 */
public class ConvertRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ConvertAdapter.Callback {

    private LinearLayout mBack;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;

    private ProgressDialogFragment progressDialogFragment;

    /**
     * Holds only the most recent page parsed on the request thread; the UI reads orderList
     * instead.
     */
    private List<GoodsOrderBean> goodsOrderBeanList;
    /**
     * Backing list of the adapter; changed only on the main thread and cleared when page 1
     * arrives.
     */
    private List<GoodsOrderBean> orderList = new ArrayList<>();

    /**
     * Set by cancelOrder's thread from the reply's msg and shown by handler case 2.
     */
    private String msgStr;
    private ConvertAdapter adapter;
    /**
     * Reset to true by onRefresh; once false, onLoadMore stops requesting.
     */
    private boolean loadingMore = true;  //是否还有更多数据
    /**
     * Last page requested; onRefresh sets it to 1 and onLoadMore advances it before deciding
     * whether to ask.
     */
    private int page = 1; //当前页数


    /**
     * Runs on the main thread and returns false. Example: the first refresh fails, case 3 with
     * arg1 1 lowers page to 0 and no adapter exists; the next load more asks for page 1 with code
     * 1, which is rerouted to case 0 so the adapter is built rather than notified.
     */
    private Handler handler = new Handler(msg -> {
        // A page that arrives before any adapter (the first load failed) builds it.
        switch (msg.what == 1 && adapter == null ? 0 : msg.what) {
            case 0: //加载第一页
                adapter = new ConvertAdapter(ConvertRecordActivity.this, orderList, ConvertRecordActivity.this);
                listView.setAdapter(adapter);
                listView.setFocusable(false);

                swipeToLoadLayout.setRefreshing(false);

                break;
            case 1: //加载更多
                adapter.notifyDataSetChanged();

                swipeToLoadLayout.setLoadingMore(false);
                break;
            case 2: //取消、确认收货通知
                CustomToast.showToast(ConvertRecordActivity.this, msgStr, 1000);

                // Turning refreshing on starts onRefresh, as initData relies on, so the changed
                // order state is reloaded from page 1.
                swipeToLoadLayout.setRefreshing(true);
                break;
            case 3: //请求失败
                // A page that failed is asked for again by the next load more.
                if (msg.arg1 == page) {
                    // Server-error replies carry arg1 0, so this rollback applies to transport and
                    // parsing failures, whose messages carry the requested page.
                    page--;
                }
                // Only the refresh spinner is stopped; onLoadMore already stops the load-more
                // spinner.
                swipeToLoadLayout.setRefreshing(false);
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_record);

        ActivityCollector.addActivity(this);

        progressDialogFragment = new ProgressDialogFragment();

        initView();
        initListener();
        initData();
    }

    private void initView() {
        mBack = findViewById(R.id.back_ll);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        listView = findViewById(R.id.swipe_target);
        listView.setFocusable(false);
    }

    private void initListener() {
        mBack.setOnClickListener(v -> finish());

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * The first page is loaded by turning refreshing on, deferred with post so it runs after the
     * view is attached.
     */
    private void initData() {
        //进入后马上刷新
        swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));
    }

    /*
     请求网络
     */
    private void postRequest(int p, int hanlermsg) {
        // p is the page to fetch and hanlermsg the handler code sent on success: 0 for a first
        // page, 1 for an appended one.
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("curpage", "" + p)
                .build();
        final Request request = new Request.Builder()
                .url("https://shop.example//platformapi/index.php?act=pointshop&op=pointorder_list")
                .post(formBody)
                .build();
        // The blocking call runs off the main thread.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();

                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    // error_code is compared as text, "0" meaning success.
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONArray jsonObjectNorm = jsonObject.getJSONArray("order_list");
                        Gson gson = new Gson();

                        // Gson maps each element of order_list to a GoodsOrderBean.
                        goodsOrderBeanList = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<GoodsOrderBean>>() {}.getType());


                        // An empty page marks the end; later load-more gestures only show a toast.
                        // On page 1 the list is still cleared, so an empty first page empties the
                        // view.
                        if (goodsOrderBeanList.size() == 0) {
                            loadingMore = false;
                        }

                        // Copied to a local so the UI task keeps this page even if another request
                        // overwrites the field first.
                        List<GoodsOrderBean> got = goodsOrderBeanList;
                        // the shown list changes on the main thread only
                        runOnUiThread(() -> {
                            // Page 1 replaces the list, so a refresh discards earlier pages before
                            // the new rows are appended.
                            if (p == 1) {
                                orderList.clear();
                            }
                            orderList.addAll(got);

                            // Sent after the list change, so the adapter sees the new rows whether
                            // it is built or notified.
                            handler.sendEmptyMessage(hanlermsg);
                        });

                    } else {
                        // A server-side error also stops further load-more until the next refresh.
                        loadingMore = false;

                        showToask(jsonObject.getString("msg"));
                        handler.sendEmptyMessage(3);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToask("请求失败");
                // arg1 carries the requested page so case 3 rolls page back only if no newer page
                // was asked for meanwhile.
                handler.obtainMessage(3, p, 0).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                showToask("请求失败");
                handler.obtainMessage(3, p, 0).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                showToask("请求失败");
                handler.obtainMessage(3, p, 0).sendToTarget();
            }
        }).start();
    }

    /*
    取消（确认）兑换
     */
    public void cancelOrder(String url, String orderid) {
        // Shared by cancellation and receipt confirmation: url picks the operation, orderid the
        // order.
        progressDialogFragment.show(getFragmentManager(), "1");

        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderid)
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
                // msg is read before the code check so both branches can show it; a missing msg
                // becomes an empty string.
                msgStr = jsonObject.optString("msg");
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {
                        progressDialogFragment.dismiss();

                        // Success shows msgStr and reloads the list through case 2.
                        handler.sendEmptyMessage(2);

                    } else {
                        progressDialogFragment.dismiss();

                        showToask(msgStr);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            } catch (Exception e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Resetting page and loadingMore restarts paging; code 0 rebuilds the adapter.
        page = 1;
        loadingMore = true;
        postRequest(page, 0);
    }

    @Override
    public void onLoadMore() {
        // Example: with page 1 shown, load more asks for page 2 with code 1; if that fails, case 3
        // sees arg1 2 equal to page and sets it back to 1.
        page++;
        if (loadingMore) {
            postRequest(page, 1);
            // The spinner is stopped right away; case 1 stops it again when the page arrives.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(ConvertRecordActivity.this, "已经是最后一页", 1000);
        }
    }



    /**
     * The view's tag holds the row position in orderList; state "20" offers cancelling, "30"
     * confirming receipt, and any other state does nothing.
     */
    @Override
    public void cancelClick(View view) {
        /*
         取消兑换
         */
        if (orderList.get((Integer) view.getTag()).getPoint_orderstate().equals("20")) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setTitle("取消兑换").setMessage("确定取消兑换?").setPositiveButton("确定", v1 -> {
                mMaterialDialog.dismiss();

                //取消兑换
                cancelOrder("https://shop.example//platformapi/index.php?act=pointshop&op=cancel_order",
                        orderList.get((Integer) view.getTag()).getPoint_orderid());
            }).setNegativeButton("取消", v -> mMaterialDialog.dismiss());
            mMaterialDialog.show();
        }

        /*
        确认收货
         */
        else if (orderList.get((Integer) view.getTag()).getPoint_orderstate().equals("30")) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setTitle("确认收货").setMessage("是否收到货物?").setPositiveButton("确定", v1 -> {
                mMaterialDialog.dismiss();

                //确认收货
                cancelOrder("https://shop.example//platformapi/index.php?act=pointshop&op=receiving_order",
                        orderList.get((Integer) view.getTag()).getPoint_orderid());

            }).setNegativeButton("取消", v -> mMaterialDialog.dismiss());
            mMaterialDialog.show();
        }
    }

    @Override
    public void detailsClick(View view) {
        //进入兑换详情页面
        Intent intent = new Intent(this, IntegralOrderDetailsActivity.class);
        // The details page gets the order id under the key orderId.
        intent.putExtra("orderId", orderList.get((Integer) view.getTag()).getPoint_orderid());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages so no handler case touches the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
