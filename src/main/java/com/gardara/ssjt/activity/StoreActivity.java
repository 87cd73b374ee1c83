package com.gardara.ssjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.adapter.my.StoreCollectionAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.StoreCollectionBean;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺收藏
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Collected stores list. Pages load from the platform API into storeList, which backs the
     * list view.
     */
    private LinearLayout backll;//返回

    private StoreCollectionAdapter storeCollectionAdapter;

    /**
     * storeList holds every page loaded so far and backs the adapter. storeCollectionBeanList
     * holds only the most recently parsed page.
     */
    private List<StoreCollectionBean> storeList, storeCollectionBeanList;

    /**
     * Becomes false when a page comes back empty or error_code is not "0", and true again on any
     * non-empty page.
     */
    private boolean loadingMore = true;//是否还有更多数据

    private ListView listView;

    /**
     * Current page, sent as curpage. It starts at 1 and onRefresh resets it to 1.
     */
    private int p = 1;

    private SwipeToLoadLayout swipeToLoadLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
        // Must exist before the first request, because the worker thread clears it and appends to
        // it.
        storeList = new ArrayList<>();
        // Posted so it runs after layout. Setting refreshing calls onRefresh, which loads page 1;
        // nothing else starts the first load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {

        backll = findViewById(R.id.store_back);
        backll.setOnClickListener(this);

        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = findViewById(R.id.swipe_target);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreActivity.this,
                        GoodsNewsWebActivity.class);
                // position indexes storeList, the same list the adapter shows.
                intent.putExtra("url", "https://www.mall.example/wap/tmpl/store.html" +
                        "?store_id=" + storeList.get(position).getStore_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Built on the main thread, so it runs on the UI thread. what 0 means page 1 arrived and a new
     * adapter is needed; what 1 means a later page was appended; what 2 means page arg1 failed or
     * was refused, with the text to show in obj. Other values do nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A page that arrives before any adapter (the first load failed) builds it.
            switch (message.what == 1 && storeCollectionAdapter == null ? 0 : message.what) {
                case 0:
                    System.out.println(storeList.size() + "how");
                    storeCollectionAdapter = new StoreCollectionAdapter(StoreActivity.this, storeList);
                    listView.setAdapter(storeCollectionAdapter);
                    listView.setFocusable(false);
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    storeCollectionAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The page was not loaded, so the next load-more asks for it again.
                    if (message.arg1 == p) {
                        p--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    CustomToast.showToast(StoreActivity.this, (String) message.obj, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onLoadMore() {

        Log.e("StoreActivity", "comehereloadingMore" + loadingMore);

        p++;
        if (loadingMore) {
            postRequest(p, 1);
            // Stops the footer at once. The request finishes on its own thread and updates the
            // list through the handler.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(StoreActivity.this, "已经是最后一页", 1000);
        }

    }

    @Override
    public void onRefresh() {

        p = 1;
        postRequest(p, 0);
    }

    /**
     * Loads page p at 20 items per page on a new thread, since network calls cannot run on the
     * main thread. On success hanlermsg is sent to the handler, on a failure or refusal 2.
     */
    private void postRequest(int p, int hanlermsg) {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("curpage", p + "")
                .add("page", 20 + "")
                .build();

        final Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=store&op=info")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String resultData = response.body().string();
                        JSONObject jsonObject = new JSONObject(resultData);


                        // A response without error_code is dropped, and no message is sent.
                        if (jsonObject.has("error_code")) {
                            String errorCode = jsonObject.getString("error_code");
                            if (errorCode.equals("0")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                storeCollectionBeanList = gson.fromJson(dataArray.toString(), new
                                        TypeToken<List<StoreCollectionBean>>() {
                                        }.getType());

                                if (storeCollectionBeanList.size() > 0) {
                                    loadingMore = true;
                                } else {
                                    loadingMore = false;
                                }

                                List<StoreCollectionBean> got = storeCollectionBeanList;
                                // Page 1 replaces the list and later pages append, on the main
                                // thread only. For example, pages 1 and 2 at 20 each give 40 rows.
                                runOnUiThread(() -> {
                                    if (p == 1) {
                                        storeList.clear();
                                    }

                                    storeList.addAll(got);
                                    handler.sendEmptyMessage(hanlermsg);
                                });

                            } else {
                                loadingMore = false;
                                handler.obtainMessage(2, p, 0, jsonObject.getString("msg")).sendToTarget();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                }
            }
        }).start();
    }


}
