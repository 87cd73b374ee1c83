/*
 * Shows the user's browsing history as a paged list loaded from the shop API, with pull-to-refresh
 * and load-more from SwipeToLoadLayout. onRefresh and onLoadMore both call postRequest with a page
 * number and a message code. postRequest runs the POST on its own thread, parses the data array
 * with Gson, and then, on the main thread, merges the page into historyList and sends that code to
 * the handler. The handler builds the adapter, refreshes it, or shows an error and winds the page
 * counter back. The fields p and loadingMore carry the paging state between these calls.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.gardara.ssjt.adapter.my.MyHistoryAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.MyHistoryBean;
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

public class MyHistoryActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private LinearLayout my_history_back_ll;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * True while the last page received was non-empty; an empty page or a server error sets it
     * false, so the next load-more only shows the last-page toast.
     */
    private boolean loadingMore = true;
    /**
     * Rows shown by the adapter; tapping a row reads the same position from this list.
     */
    private List<MyHistoryBean>historyList;
    private MyHistoryAdapter myHistoryAdapter;
    private List<MyHistoryBean> myHistoryBeanList;

    private int p = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);

        initView();
        historyList = new ArrayList<>();

        // Posted so it runs once the layout is attached; setting the layout to refreshing makes it
        // call onRefresh, which loads the first page.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MyHistoryActivity.this, GoodsNewsWebActivity.class);
                intent.putExtra("url",historyList.get(position).getGoods_url());
                startActivity(intent);

            }
        });

    }

    private void initView() {
        my_history_back_ll = (LinearLayout) findViewById(R.id.my_history_back_ll);
        my_history_back_ll.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_history_back_ll:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // p is raised before the check, so the first load-more after a refresh asks for page 2.
        p++;
        if (loadingMore) {
            postRequest(p,1);
            // The indicator is cleared as soon as the request starts; the page itself arrives
            // later through the handler.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(this, "已经是最后一页", 1000);
        }

    }


    /**
     * Created on the main thread, so messages from the request threads are handled there: 0 builds
     * the adapter, 1 tells it the list grew, and 2 carries a failure with the requested page in
     * arg1 and the text in obj.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // a page that arrives before any adapter (the first load failed) builds it
            switch (msg.what == 1 && myHistoryAdapter == null ? 0 : msg.what){

                // For example, if the first refresh fails and the user then loads more, that page
                // arrives as code 1 with no adapter and is handled here as code 0.
                case 0:
                    System.out.println(historyList.size()+"how");
                    myHistoryAdapter = new MyHistoryAdapter(MyHistoryActivity.this, historyList);
                    listView.setAdapter(myHistoryAdapter);
                    listView.setFocusable(false);
                    swipeToLoadLayout.setRefreshing(false);

                    break;
                case 1:
                    myHistoryAdapter.notifyDataSetChanged();

                    break;
                // For example, a load-more for page 3 that fails arrives with arg1 3 while p is 3,
                // so p drops to 2; if a refresh has reset p to 1 in the meantime, p is left alone.
                case 2:
                    // the page was not loaded, so the next load-more asks for it again
                    if (msg.arg1 == p) p--;
                    swipeToLoadLayout.setRefreshing(false);
                    CustomToast.showToast(MyHistoryActivity.this, (String) msg.obj, 1000);
                    break;
            }
            return false;
        }
    });



    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 with code 0, so the adapter is built anew each time.
        p = 1;
        postRequest(p,0);
    }

    /**
     * The parameter p shadows the field, so the thread and the UI callback use the page this call
     * was made for, even if the field changes later.
     */
    private void postRequest(final int p, final int hanlermsg) {

        RequestBody formBody = new FormBody.Builder().add("token", TOKEN).add("curpage", p+"").add("page","20").build();

        final Request request = new Request.Builder()
                .url("https://shop.example//platformapi/index.php?act=user&op=footprint")
                .post(formBody)
                .build();
        // execute blocks, so each request gets a fresh thread and never runs on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply without error_code sends no message, so neither the list nor the
                    // indicator changes.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {//请求成功

                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            Gson gson = new Gson();

                            myHistoryBeanList = gson.fromJson(String.valueOf(dataArray),
                                    new TypeToken<List<MyHistoryBean>>() {
                                    }.getType());
                            if (myHistoryBeanList.size()>0){
                                loadingMore = true;
                            }else loadingMore = false;

                            // Held in a local variable so the UI code adds this reply's page even
                            // if another request replaces the field first.
                            List<MyHistoryBean> got = myHistoryBeanList;
                            // the shown list changes on the main thread only
                            runOnUiThread(() -> {
                                // Page 1 replaces the list and later pages append, so after a
                                // refresh and one load-more the list holds page 1 followed by page
                                // 2.
                                if (p==1)historyList.clear();

                                    historyList.addAll(got);
                                handler.sendEmptyMessage(hanlermsg);
                            });

                        } else {
                            //请求失败
                            loadingMore = false;
                            handler.obtainMessage(2, p, 0, jsonObject.getString("msg")).sendToTarget();
                        }



                    }
                    }catch (IOException e){
                    e.printStackTrace();
                    // Every caught failure, including a non-2xx status thrown above, is reported
                    // as code 2 with the requested page.
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                }catch (JSONException e1){
                    e1.printStackTrace();
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                }catch (Exception e){
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0, "请求失败").sendToTarget();
                }
            }
        });
        thread.start();
    }



}
