/*
 * Shows the user's refund and return applications in a pull-to-refresh, paged list and lets the
 * user act on an item. Refresh and load-more both call postRequest, which fetches one page of 20
 * on a background thread, adds it to refundList on the main thread, then tells the handler to
 * rebuild the adapter (0) or only redraw (1); failures go to handler message 2. The type field
 * picks which of two lists is fetched and is switched by the two tab labels. Shipping a return
 * takes two steps: sendGoods remembers the order and opens a courier picker, and that screen's
 * result triggers deliverGoods.
 */
package com.gardara.ssjt.activity.my;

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
import com.gardara.ssjt.adapter.shop.RefundListAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.RefundListItemBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退换货申请列表
 */
public class RefundListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, RefundListAdapter.OnItemChildClickListener {
    private LinearLayout order_details_back_ll;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private RefundListAdapter refundListAdapter;
    private TextView thlist, tklist;
    /**
     * Page number of the latest request, starting at 1; onRefresh resets it, onLoadMore advances
     * it, and a failed load-more steps it back.
     */
    private int p = 1;
    /**
     * Holds the page parsed by the latest successful request; the request thread writes it.
     */
    private List<RefundListItemBean> list;
    /**
     * Rows backing the adapter: replaced on a first-page reply, appended to on later pages, and
     * indexed by position in the click handlers.
     */
    private List<RefundListItemBean> refundList;
    /**
     * Set false by an empty page or a non-zero error_code, after which onLoadMore only shows the
     * last-page toast until the next refresh sets it true again.
     */
    private boolean loadingMore = true;
    /**
     * Sent as the request's type field: "1" at start and after the tklist tab is chosen, "2" after
     * the thlist tab.
     */
    private String type = "1";
    /**
     * Order chosen in sendGoods, kept in a field because deliverGoods runs later, from
     * onActivityResult.
     */
    private String orderId;
    private String expressId;
    private String invoiceNo;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * The Handler is created while the activity is constructed, so it runs on the main thread;
     * what is 0 after a refresh, 1 after a load-more, and 2 on failure, with arg1 holding the 0 or
     * 1 of the request that failed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://刷新
                    System.out.println(refundList.size() + "how");
                    // Refresh builds a new adapter over refundList; a load-more only needs
                    // notifyDataSetChanged, because refundList is grown in place.
                    refundListAdapter = new RefundListAdapter(RefundListActivity.this, refundList);
                    refundListAdapter.setOnItemChildClickListener(RefundListActivity.this);
                    listView.setAdapter(refundListAdapter);
                    listView.setFocusable(false);
                    // Ends the spinner started by setRefreshing(true); load-more stops its own
                    // spinner in onLoadMore.
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1://加载更多
                    Log.d("OrderActivity=====", "orderitemfresh");
                    refundListAdapter.notifyDataSetChanged();
                    break;
                case 2://失败
                    // the next load more asks for the page that failed again
                    if (msg.arg1 == 1) {
                        p--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    // msg.obj is the server's msg text, or the fixed failure text for network and
                    // parse errors.
                    CustomToast.showToast(RefundListActivity.this, (String) msg.obj, 1000);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list);

        initView();

        refundList = new ArrayList<>();

        // Posted to the view's queue so that it runs once the view is attached; the first page is
        // then loaded through onRefresh, so refundList must already exist.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the courier picker opened in sendGoods; only an OK result carries
        // express_id and invoice_no, and orderId has already been set by sendGoods.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            expressId = data.getStringExtra("express_id");
            invoiceNo = data.getStringExtra("invoice_no");
            deliverGoods();
        }
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        order_details_back_ll = (LinearLayout) findViewById(R.id.order_details_back_ll);
        order_details_back_ll.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setFocusable(false);
        thlist = (TextView) findViewById(R.id.thlist);
        thlist.setOnClickListener(this);
        tklist = (TextView) findViewById(R.id.tklist);
        tklist.setOnClickListener(this);

        // The row id is used as the index into refundList to find the refund_id passed to the
        // details screen.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, RefundDetailsActivity.class);
            intent.putExtra("refund_id", refundList.get((int) id).getRefund_id());
            startActivity(intent);
        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_details_back_ll:
                onBackPressed();
                break;
            // Each tab swaps the two labels' colours and backgrounds, sets type, and starts a
            // refresh, so p returns to 1 and the list reloads for the new type.
            case R.id.thlist:
                thlist.setTextColor(getResources().getColor(R.color.white));
                thlist.setBackgroundResource(R.drawable.textview_border_three);
                tklist.setTextColor(getResources().getColor(R.color.black));
                tklist.setBackgroundResource(R.drawable.textview_border_four);
                type = "2";
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.tklist:
                tklist.setTextColor(getResources().getColor(R.color.white));
                tklist.setBackgroundResource(R.drawable.textview_border);
                thlist.setTextColor(getResources().getColor(R.color.black));
                thlist.setBackgroundResource(R.drawable.textview_border_two);
                type = "1";
                swipeToLoadLayout.setRefreshing(true);
                break;
        }

    }

    @Override
    public void onLoadMore() {
        // The page number moves before the check; the next refresh resets it to 1. Example: after
        // the first page p is 1, so this requests curpage 2.
        p++;
        if (loadingMore) {
            postRequest(p, type, 1);
            // The spinner stops at once; the new rows appear when handler message 1 arrives.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(RefundListActivity.this, "已经是最后一页", 1000);
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        // A refresh always reopens paging, even after an empty page ended it.
        loadingMore = true;
        postRequest(p, type, 0);
    }

    /**
     * hanlermsg is 0 for refresh and 1 for load-more; it becomes the handler's what on success and
     * arg1 on failure, so message 2 can tell which kind failed.
     */
    private void postRequest(int p, String type, int hanlermsg) {
        // Form fields: token, the list type, the 1-based page as curpage, and a fixed page size of
        // 20.
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("type", type)
                .add("curpage", p + "")
                .add("page", "20")
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=refundlist")
                .post(formBody)
                .build();
        // Runs the blocking call off the main thread; the lambda captures the parameter p, not the
        // field, so the p == 1 check below uses the page this request asked for.
        final Runnable runnable = () -> {
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status becomes an IOException, so it takes the same failure path as a
                // network error.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                // Only error_code "0" counts as success; a reply without error_code sends no
                // handler message.
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<RefundListItemBean>>() {
                        }.getType());
                        // An empty page ends paging: if p = 3 returns [], the next onLoadMore
                        // shows the last-page toast instead of requesting page 4.
                        if (list.size() == 0) {
                            loadingMore = false;
                        }
                        Log.d("RefundListActivity", "" + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            Log.d("RefundListActivity", list.get(i).getAdd_time());
                        }
                        // A local reference goes to the main thread, so a later request that
                        // reassigns list cannot change what is appended here.
                        List<RefundListItemBean> got = list;
                        // the shown list changes on the main thread only
                        runOnUiThread(() -> {
                            // Example: a refresh (p = 1) replaces all rows with the first 20, and
                            // a load-more for p = 2 appends its rows after them.
                            if (p == 1) {
                                refundList.clear();
                            }
                            refundList.addAll(got);
                            handler.sendEmptyMessage(hanlermsg);
                        });
                    } else {
                        // A server error also stops load-more until the next refresh, and the
                        // server's msg is shown.
                        loadingMore = false;
                        handler.obtainMessage(2, hanlermsg, 0, jsonObject.getString("msg")).sendToTarget();
                    }
                }
            } catch (IOException e) {
                // Network errors, non-2xx statuses, malformed JSON and any other exception all
                // report the same failure text.
                e.printStackTrace();
                handler.obtainMessage(2, hanlermsg, 0, "请求失败").sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(2, hanlermsg, 0, "请求失败").sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(2, hanlermsg, 0, "请求失败").sendToTarget();
            }
        };
        new Thread(runnable).start();
    }

    @Override
    public void sendGoods(int position) {
        // The order is stored in the field instead of being passed on, because the shipping
        // request is sent only after the picker returns to onActivityResult with request code 1.
        orderId = refundList.get(position).getOrder_id();
        Intent intent = new Intent(this, ExpressCompanyListActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void delayReceived(int position) {
        // Here the order id is local, since the delay request is sent right away.
        String orderId = refundList.get(position).getOrder_id();

        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=delay")
                .post(formBody)
                .build();
        // enqueue runs the call on OkHttp's threads, so the UI work in onResponse is moved to the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only closes the dialog; no message is shown.
                progressDialogFragment.dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                progressDialogFragment.dismiss();
                final String str = response.body().string();
                runOnUiThread(() -> {
                    // A non-2xx status shows nothing; error_code "0" closes this screen with
                    // RESULT_OK, and any other code shows the server's msg.
                    if (response.isSuccessful()) {
                        try {
                            Log.d("express", str);
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(str);
                            if ("0".equals(object.getString("error_code"))) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToask(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToask("请求失败");
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the order, courier id and waybill number collected through sendGoods and the courier
     * picker.
     */
    private void deliverGoods() {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderId)
                .add("express_id", expressId)
                .add("invoice_no", invoiceNo)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=ship")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                progressDialogFragment.dismiss();
                final String str = response.body().string();
                Log.d("deliver_goods", str);
                runOnUiThread(() -> {
                    // Success shows the server's msg and closes with RESULT_OK; a non-zero code
                    // shows msg, a non-2xx status shows the fixed failure text, and unparseable
                    // JSON is only logged.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(str);
                            if ("0".equals(object.getString("error_code"))) {
                                showToask(object.getString("msg"));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToask(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToask("请求失败");
                    }
                });
            }
        });
    }
}
