/*
 * Shows the user's favorite goods in a paged list with pull-to-refresh and load-more, and opens a
 * tapped item's goods_url in GoodsNewsWebActivity. onRefresh and onLoadMore move pageNum and call
 * postRequest. postRequest fetches five items per page on a new thread, parses them with Gson,
 * queues the list update on the UI thread and then messages handler. handler builds or notifies
 * the adapter, or on failure rolls pageNum back and toasts. collectionList, pageNum and
 * loadingMore are shared by these steps, and the list itself is changed only on the UI thread.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.adapter.my.CollectionAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.CollectionBean;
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

public class CollectionActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private LinearLayout collectionBackll;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Last page parsed, written by the worker thread; collectionList below is the accumulated list
     * the adapter shows.
     */
    private List<CollectionBean> collectionBeanList;
    private List<CollectionBean>collectionList;
    private CollectionAdapter collectionAdapter;
    /**
     * Whether load-more should send a request: true after a non-empty page, false after an empty
     * page or a refusal.
     */
    private boolean loadingMore=true;
    /**
     * Page number of the latest request; each refresh resets it to 1.
     */
    private int pageNum=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        // Created before any request can run, since both the handler and the item click read it.
        collectionList=new ArrayList<>();
        // onCreate sends no request itself; the first page arrives through the refresh that this
        // posted call starts.
        swipeToLoadLayout.post(()->swipeToLoadLayout.setRefreshing(true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent=new Intent(this, GoodsNewsWebActivity.class);
            // position indexes collectionList directly, the same list the adapter was given.
            intent.putExtra("url", collectionList.get(position).getGoods_url());
            startActivity(intent);
        });

    }

    private void initView() {
        collectionBackll=(LinearLayout) findViewById(R.id.collection_back_ll);
        collectionBackll.setOnClickListener(this);
        swipeToLoadLayout=(SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView=(ListView) findViewById(R.id.swipe_target);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_back_ll:
                onBackPressed();
                break;
        }
    }
    /**
     * hanlermsg picks the UI step: 0 builds a new adapter, 1 only notifies the existing one; a
     * failure or refusal sends 2 with the page in arg1 and the text to show in obj.
     * "page" carries the page size.
     */
    private void postRequest(int page, int hanlermsg) {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("curpage", page + "")
                .add("page", "5")
                .build();
        Request request = new Request.Builder().url("https://www.shop.example//platformapi/index.php?act=user&op=favoritegoodslist").post(formBody).build();
        new Thread(()->{
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status becomes an IOException and is reported as message 2.
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                // A reply without error_code sends no message.
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            Gson gson=new Gson();
                        collectionBeanList= gson.fromJson(String.valueOf(dataArray),new TypeToken<List<CollectionBean>>(){}.getType());
                        // An empty page stops further load-more requests until a refresh brings a
                        // page with items.
                        if (collectionBeanList.size()>0){
                            loadingMore=true;
                        }else {
                            loadingMore=false;
                        }
                        // Page 1 replaces the list, so a refresh does not append duplicates.
                        // The list backs the shown adapter: change it on the UI thread, before the handler notifies.
                        List<CollectionBean> pageList = collectionBeanList;
                        runOnUiThread(() -> {
                            if (page==1){
                                collectionList.clear();
                            }
                            collectionList.addAll(pageList);
                        });
                        // The runOnUiThread task was queued on the main looper before this
                        // message, so the list already holds the page when the handler runs.
                        handler.sendEmptyMessage(hanlermsg);
                    }else{
                        loadingMore=false;
                        handler.obtainMessage(2, page, 0, jsonObject.getString("msg")).sendToTarget();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.obtainMessage(2, page, 0, "请求失败").sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                handler.obtainMessage(2, page, 0, "请求失败").sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(2, page, 0, "请求失败").sendToTarget();
            }
        }).start();

    }
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A page that arrives before any adapter (the first load failed) builds it.
            switch (msg.what == 1 && collectionAdapter == null ? 0 : msg.what) {
                case 0:
                    System.out.println(collectionList.size()+"how");
                    // Each refresh builds a fresh adapter over the same collectionList.
                    collectionAdapter=new CollectionAdapter(CollectionActivity.this,collectionList);
                    listView.setAdapter(collectionAdapter);
                    listView.setFocusable(false);
                    // For message 1 the load-more indicator was already cleared in onLoadMore when
                    // the request started.
                    swipeToLoadLayout.setRefreshing(false);
                    break;

                case 1:
                    collectionAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The page was not loaded, so the next load-more asks for it again.
                    if (msg.arg1 == pageNum) {
                        pageNum--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    CustomToast.showToast(CollectionActivity.this, (String) msg.obj, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onLoadMore() {
        // pageNum rises even when loadingMore is false and no request is sent; the next refresh
        // resets it.
        pageNum++;
        if (loadingMore){
            postRequest(pageNum,1);
            // The indicator is cleared as soon as the request starts, not when its reply arrives.
            swipeToLoadLayout.setLoadingMore(false);
        }else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(this,"已经是最后一页",1000);
        }
    }
    @Override
    public void onRefresh() {
        pageNum=1;
        // Message 0 makes the handler build a new adapter over the reloaded list.
        postRequest(pageNum,0);
    }
}
