/*
 * Shows a paged list of stores: the user's favourite stores or, when the flag extra is "search",
 * stores matching the keyword extra. SwipeToLoadLayout drives loading. A refresh sets p to 1 and
 * asks for message 0, and a load-more advances p and asks for message 1. Each request runs OkHttp
 * on a new thread, then on the main thread clears storeList for page 1, appends the page and
 * signals handler. The handler builds the adapter (0), refreshes it (1) or shows an error and
 * rolls p back (2). loadingMore turns off after an empty page or a server error, so later
 * load-mores only show a last-page toast.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 商铺收藏
 *
 */
public class StoreCollectionActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener, OnLoadMoreListener{
    private LinearLayout store_collection_back_ll;
    private ListView listView;
    private StoreCollectionAdapter storeCollectionAdapter;
    /**
     * Last parsed page, written by a worker thread; the adapter reads storeList instead.
     */
    private List<StoreCollectionBean> storeCollectionBeanList;
    /**
     * All pages loaded since the last refresh; it backs the adapter and the item click and is
     * changed only on the main thread.
     */
    private List<StoreCollectionBean> storeList;
    /**
     * Starts true; each successful response sets it from whether the page had items, and a server
     * error sets it false.
     */
    private boolean loadingMore = true;
    /**
     * 1-based page number; onLoadMore raises it before requesting, and code 2 lowers it again when
     * that page failed.
     */
    private int p = 1;
    private TextView titleTv;
    private String flag;
    private String keyword;
    private SwipeToLoadLayout swipeToLoadLayout;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // a page that arrives before any adapter (the first load failed) builds it
            switch (msg.what == 1 && storeCollectionAdapter == null ? 0 : msg.what){
                case 0:
                    storeCollectionAdapter = new StoreCollectionAdapter(StoreCollectionActivity.this,storeList);
                    listView.setAdapter(storeCollectionAdapter);
                    listView.setFocusable(false);
                    // The refresh spinner stops here on a refresh or on the first successful page;
                    // load-more hides its footer itself in onLoadMore.
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    storeCollectionAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // the page was not loaded, so the next load-more asks for it again
                    if (msg.arg1 == p) {
                        p--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    CustomToast.showToast(StoreCollectionActivity.this, (String) msg.obj, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_collection);
        getValues();
        initView();
        storeList = new ArrayList<>();
        // Turning the spinner on after layout starts the first load through the refresh listener;
        // storeList is created just before because the response appends to it.
        swipeToLoadLayout.post(new Runnable() {
            @Override public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void getValues(){
        Intent intent = getIntent();
        // flag selects search mode when it equals "search"; keyword is sent only in that mode.
        flag = intent.getStringExtra("flag");
        keyword = intent.getStringExtra("keyword");
    }

    private void initView(){
        store_collection_back_ll  = (LinearLayout) findViewById(R.id.store_collection_back_ll);
        store_collection_back_ll.setOnClickListener(this);
        titleTv = findViewById(R.id.title);
        // Comparing from the literal keeps a missing (null) flag in favourites mode.
        if ("search".equals(flag)){
            titleTv.setText("搜索结果");
        }
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent  = new Intent(StoreCollectionActivity.this, GoodsNewsWebActivity.class);
            // the adapter shows all loaded pages, so look the item up there
            intent.putExtra("url", String.format("https://www.mall-platform.example//wap/tmpl/store.html?store_id=%s",storeList.get(position).getStore_id()));
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.store_collection_back_ll:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // p advances even when no request is made; a refresh resets it to 1.
        p++;
        if (loadingMore) {
            if("search".equals(flag)){
                getSearchStore(p, 1);
            }else{
                postRequest(p, 1);
            }
            // The footer is hidden as soon as the request starts, not when the page arrives.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(StoreCollectionActivity.this, "已经是最后一页", 1000);
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        if("search".equals(flag)){
            getSearchStore(p,0);
        }else{
            postRequest(p, 0);
        }
    }

    /**
     * The parameter p shadows the field, so the thread keeps the requested page. The page-1 clear
     * and the arg1 of an error message both use it, even if the field changes meanwhile.
     */
    private void postRequest(int p, int hanlermsg) {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("curpage", "" + p)
                .add("page", "5")
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall-platform.example//platformapi/index.php?act=user&op=favoritestorelist")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                // A reply without error_code sends no message, so nothing on screen changes,
                // including a running refresh spinner.
                if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            storeCollectionBeanList = gson.fromJson(String.valueOf(dataArray), new TypeToken<List<StoreCollectionBean>>() {}.getType());
                            // An empty page marks the end; the next load-more then shows the
                            // last-page toast instead of requesting.
                            if (storeCollectionBeanList.size() > 0) {
                                loadingMore = true;
                            } else {
                                loadingMore = false;
                            }
                            // Kept in a local, so the UI runnable appends this page even if
                            // another response overwrites the field first.
                            List<StoreCollectionBean> got = storeCollectionBeanList;
                            // the shown list changes on the main thread only
                            runOnUiThread(() -> {
                                // Page 1 replaces the list, whether from a refresh or a retry
                                // after a failed refresh; later pages append.
                                if (p == 1) {
                                    storeList.clear();
                                }
                                storeList.addAll(got);
                                handler.sendEmptyMessage(hanlermsg);
                            });
                        } else {
                            loadingMore = false;
                            // arg1 carries the requested page, so the handler can tell whether p
                            // still points at it.
                            handler.obtainMessage(2, p, 0, jsonObject.getString("msg")).sendToTarget();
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

        }).start();
    }

    /**
     * Same flow as postRequest, but it calls store_list with the keyword and no page field;
     * results go through the same storeList, loadingMore and handler codes.
     */
    private void getSearchStore(int p, int hanlermsg){
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("curpage", "" + p)
                .add("keyword", keyword)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall-platform.example//platformapi/index.php?act=store&op=store_list")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        storeCollectionBeanList = gson.fromJson(String.valueOf(dataArray), new TypeToken<List<StoreCollectionBean>>() {}.getType());
                        if (storeCollectionBeanList.size() > 0) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                        List<StoreCollectionBean> got = storeCollectionBeanList;
                        // the shown list changes on the main thread only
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
        }).start();
    }
}
