/*
 * Lists the user's bookmarked news with pull-to-refresh and page-by-page loading, and lets the
 * user open, remove or unbookmark an entry. Each request runs on a new thread with a blocking
 * OkHttp call and reports back through handler messages: 0 for updated rows, 1 for an error, 2 for
 * a deletion and 3 for an unbookmark, with the text in msgStr. The list callbacks, the background
 * threads and the handler all share page, list, index and deleteIndex. A refresh resets page to 1
 * and replaces the rows, while loading more advances page and appends rows.
 */
package com.gardara.ssjt.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.news.NewsCollectionAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.NewsCollection;
import com.gardara.ssjt.bean.NewsList;
import com.gardara.ssjt.util.log.LogUtil;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 新闻 收藏
 **/
public class NewsCollectionActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ImageView mBack;

    private SwipeToLoadLayout mSwipeLayout;
    private ListView mListView;
    /**
     * Set by the background threads before they post a message, so the handler can show the
     * server's message or the failure text.
     */
    private String msgStr;
    private List<NewsCollection.DataBean> list = new ArrayList<>();
    private NewsCollectionAdapter adapter;
    /**
     * 1-based page sent to the server. onRefresh resets it, onLoadMore increments it, and handler
     * case 1 can step it back.
     */
    private int page = 1;

    /**
     * Position of the row opened in NewsDetailsActivity; onActivityResult removes that row when
     * the details screen returns RESULT_OK.
     */
    private int index = 0;
    /**
     * Position of the long-pressed row; handler cases 2 and 3 remove it once the server accepts
     * the request.
     */
    private int deleteIndex = 0;
    private boolean loadingMore = true;//是否能加载跟多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_collection);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);

        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);
    }

    private void initListener() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mBack.setOnClickListener(v -> {
            finish();
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // is_del is compared as the string "true". A deleted news item is not opened and only
            // gets a toast.
            if (list.get(position).getIs_del().equals("true")) {
                showToask("该新闻已被删除");
            } else {
                index = position;
                Intent intent = new Intent(NewsCollectionActivity.this, NewsDetailsActivity.class);
                intent.putExtra("newsId", list.get(position).getNews_id());
                startActivityForResult(intent, 1);
            }
        });
        // The action depends on is_del: deleted news goes to deleteNews, and other news is
        // unbookmarked through cancelCollection. Returning true consumes the long press, so the
        // item click does not also fire.
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {

            deleteIndex = position;
            if (list.get(position).getIs_del().equals("true")) {
                deleteNewsDialog("是否删除?", list.get(position).getNews_id(), true);
            } else {
                deleteNewsDialog("是否取消收藏?", list.get(position).getNews_id(), false);
            }
            return true;
        });
    }


    private void initData() {

        adapter = new NewsCollectionAdapter(list, this);
        mListView.setAdapter(adapter);

        // Posting waits until the layout is attached; switching into the refreshing state leads to
        // onRefresh, which makes the first request.
        mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));

    }

    private void postRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("page", page + "");
        Request request = new Request.Builder().post(builder.build()).url("https://api.example//platformapi/index.php?act=news&op=collectionList").build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                LogUtil.i("Ann.lee", str);
                Gson gson = new Gson();
                NewsCollection data = gson.fromJson(str, NewsCollection.class);
                msgStr = data.getMsg();
                if (data.getErr_code().equals("0")) {
                    // An empty page means there is nothing further to load; onLoadMore reads
                    // loadingMore to decide whether to request at all.
                    if (data.getData().size() > 0) {
                        loadingMore = true;
                    } else {
                        loadingMore = false;
                    }
                    // the shown list changes on the main thread only
                    runOnUiThread(() -> {
                        // page 1 replaces the rows left by an earlier load, while any later page
                        // appends to them.
                        if (page == 1)
                            list.clear();
                        list.addAll(data.getData());
                        handler.sendEmptyMessage(0);
                    });

                } else {
                    // A server-side error stops paging. sendEmptyMessage leaves arg1 at 0, so
                    // unlike the exception paths it carries no page number for rollback.
                    loadingMore = false;
                    handler.sendEmptyMessage(1);
                }

            } catch (IOException e) {
                e.printStackTrace();
                msgStr = "请求失败";
                // arg1 records the page this request asked for, so the handler can tell whether
                // page has moved on since.
                handler.obtainMessage(1, page, 0).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                msgStr = "请求失败";
                handler.obtainMessage(1, page, 0).sendToTarget();
            }
        }).start();
    }

    /**
     * Removes a bookmark whose news item is deleted. Success posts message 2, which shows msgStr
     * and drops the row, and a server error posts message 1.
     */
    private void deleteNews(String newsId) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("news_id", newsId);
        Request request = new Request.Builder().post(builder.build()).url("https://api.example//platformapi/index.php?act=news&op=deleteCollection").build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                LogUtil.i("Ann.lee", str);
                Gson gson = new Gson();
                NewsCollection data = gson.fromJson(str, NewsCollection.class);
                msgStr = data.getMsg();
                if (data.getErr_code().equals("0")) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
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
     * Sends flag "N" to turn the bookmark off. The reply is parsed as NewsList, and success posts
     * message 3, which drops the row without a toast.
     */
    private void cancelCollection(String newsId) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("news_id", newsId);
        builder.add("flag", "N");
        Request request = new Request.Builder().post(builder.build()).url("https://api.example//platformapi/index.php?act=news&op=collection").build();
        LogUtil.d("Ann.lee", builder.toString());
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();
                LogUtil.i("Ann.lee", str);
                Gson gson = new Gson();
                NewsList newsList = gson.fromJson(str, NewsList.class);
                msgStr = newsList.getMsg();
                if (newsList.getError_code().equals("0")) {
                    handler.sendEmptyMessage(3);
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
     * Asks for confirmation; newsDeleted selects the request to send, and the row leaves the list
     * only after the server confirms through the handler.
     */
    public void deleteNewsDialog(String info, String newsId, boolean newsDeleted) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage(info);
        mMaterialDialog.setPositiveButton("确定", view -> {
            if (newsDeleted) {
                deleteNews(newsId);
            } else {
                cancelCollection(newsId);
            }
            mMaterialDialog.dismiss();
        });
        mMaterialDialog.setNegativeButton("取消", view -> {
            mMaterialDialog.dismiss();
        });
        mMaterialDialog.show();
    }

    @Override
    public void onRefresh() {
        page = 1;
        postRequest();
    }

    @Override
    public void onLoadMore() {
        page++;
        // loadingMore reflects whether the last page returned rows. The loading indicator is
        // stopped straight away in both branches because the handler only ends the refreshing
        // state.
        if (loadingMore) {
            postRequest();
            mSwipeLayout.setLoadingMore(false);
        } else {
            mSwipeLayout.setLoadingMore(false);
            CustomToast.showToast(this, "已经是最后一页", 1000);
        }
    }

    /**
     * Created on the main thread, so every case runs there and may touch list, adapter and views.
     * Returning false leaves the message unconsumed by this callback.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(false);
                break;
            case 1:
                // A page that failed is asked for again by the next load more.
                if (msg.arg1 == page) {
                    page--;
                }
                CustomToast.showToast(this, msgStr, 1000);
                mSwipeLayout.setRefreshing(false);
                break;
            case 2:
                CustomToast.showToast(this, msgStr, 1000);
                // Relies on deleteIndex still pointing at the long-pressed row, so the list and
                // adapter both drop that same position.
                list.remove(deleteIndex);
                adapter.removeData();
                break;
            case 3:
                list.remove(deleteIndex);
                adapter.removeData();
                break;
        }
        return false;
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the item click; RESULT_OK from the details screen removes the row
        // at index from the list and adapter.
        if (resultCode == RESULT_OK && requestCode == 1) {
            list.remove(index);
            adapter.removeData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that no handler case runs against views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
