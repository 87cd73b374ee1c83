/*
 * Shows one news category as a list that reloads on pull-down and appends pages on pull-up,
 * fetching each page by a form POST on a new worker thread. The worker parses the JSON reply with
 * Gson, picks this tab's entry from the reply's data list and posts it to the Handler, which
 * changes the list on the main thread. page, loadingMore and msgStr are shared by the worker and
 * the Handler. initData must read the arguments set by newInstance before any request, because
 * postRequest reads titleId and ids.
 */
package com.gardara.ssjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.news.NewsDetailsActivity;
import com.gardara.ssjt.adapter.news.NewsListAdapter;
import com.gardara.ssjt.base.BaseFragment;
import com.gardara.ssjt.bean.NewsList;
import com.gardara.ssjt.util.log.LogUtil;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class NewsDetailsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, NewsListAdapter.CallBack {
    private SwipeToLoadLayout mSwipeLayout;
    private ListView mListView;

    private NewsListAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll) and
     * never replaced.
     */
    private List<NewsList.DataBean.NewsBean> list = new ArrayList<>();
    /**
     * Ids of every tab, in order; the position of titleId in it selects which entry of the reply's
     * data list belongs to this fragment.
     */
    private List<String> ids = new ArrayList<>();

    /**
     * One-based page sent to the server: onRefresh sets it to 1, onLoadMore adds one, and a
     * failure for the current page takes one back off.
     */
    private int page = 1;
    /**
     * Position of titleId in ids, set by postRequest; if titleId is not found it keeps its last
     * value, 0 at first.
     */
    private int index = 0;

    /**
     * Whether another page may exist: an empty page or a reply with a non-"0" error code sets it
     * false, and onLoadMore then shows a toast instead of sending a request.
     */
    private boolean loadingMore = true;

    private String titleId;
    /**
     * Set by the worker before it posts message 1 and read by the Handler to show the toast.
     */
    private String msgStr;

    private OkHttpClient client;
    /**
     * Worker threads post here. 0 carries the tab's entry of a page: the list is changed here on
     * the main thread, where the ListView reads it, the adapter is notified and the refresh spinner
     * stops. 1 stops the spinner and shows the server's message or the failure; a failed page,
     * in arg1, is asked for again by the next load more.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                NewsList.DataBean entry = (NewsList.DataBean) msg.obj;
                // Page 1 clears the list, so a refresh replaces it instead of appending.
                if (page == 1) {
                    list.clear();
                }
                // A null news list leaves loadingMore as it was, but the adapter is still notified
                // and the spinner still stops.
                if (entry.getNews() != null) {
                    if (entry.getNews().size() > 0) {
                        loadingMore = true;
                    } else {
                        loadingMore = false;
                    }
                    list.addAll(entry.getNews());
                }
                adapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(false);
                break;
            case 1:
                // A page that failed is asked for again by the next load more.
                if (msg.arg1 == page) {
                    page--;
                }
                mSwipeLayout.setRefreshing(false);
                // a reply that comes after the news list has closed shows nothing
                if (getActivity() != null) {
                    CustomToast.showToast(getActivity(), msgStr, 1000);
                }
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    });

    /**
     * The cast requires the list to be an ArrayList at run time; any other List type throws
     * ClassCastException here.
     */
    public static NewsDetailsFragment newInstance(String titleId, List<String> list) {
        NewsDetailsFragment contentFragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleId", titleId);
        bundle.putStringArrayList("ids", (ArrayList<String>) list);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_news_details;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        mListView = view.findViewById(R.id.swipe_target);
        // Passing this lets the adapter report row clicks to onItemClick.
        adapter = new NewsListAdapter(list, getContext(), this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //获得参数数据
        Bundle bundle = getArguments();
        // getArguments is null unless the fragment was built with newInstance, so this line
        // requires that factory.
        titleId = bundle.getString("titleId");
        ids = bundle.getStringArrayList("ids");
    }


    @Override
    protected void loadData() {
        // Posting to the layout defers turning the spinner on until the view's message queue runs
        // it.
        mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(true));
    }

    /**
     * 获取新闻列表
     */
    private void postRequest() {
        //表单请求
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("class_id", titleId);
        builder.add("page", page + "");
        // Linear search for titleId; for example, with ids [a, b, c] and titleId b, index becomes
        // 1.
        for (int i = 0; i < ids.size(); i++) {
            if (titleId.equals(ids.get(i))) {
                index = i;
                break;
            }
        }
        Request request = new Request.Builder()
                .url("http://www.newsportal.example//platformapi/index.php?act=news&op=list")
                .post(builder.build())
                .build();
        // Runs off the main thread. The tab's entry of the page is taken here, so a reply without it
        // fails as a failed request does, and handed to the handler, which changes the list.
        new Thread(() -> {
            try {
                // execute blocks until the reply arrives, which is why the call runs on its own
                // thread.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String res = response.body().string();
                LogUtil.i("Mr.chen", res);
                Gson gson = new Gson();
                NewsList newsList = gson.fromJson(res, NewsList.class);
                msgStr = newsList.getMsg();
                // "0" means success.
                if (newsList.getError_code().equals("0")) {
                    // If the data list is shorter than index + 1, get throws, and the generic
                    // catch below sends the failure message.
                    handler.obtainMessage(0, newsList.getData().get(index)).sendToTarget();
                } else {
                    loadingMore = false;
                    // arg1 is 0 here and page is at least 1, so the Handler does not roll page
                    // back.
                    handler.sendEmptyMessage(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                msgStr = "请求失败";
                // arg1 records the page that failed; the Handler rolls back only if page still
                // equals it. For example, if page 3 fails and no other load has changed page, page
                // returns to 2 and the next load more asks for 3 again.
                handler.obtainMessage(1, page, 0).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                msgStr = "请求失败";
                handler.obtainMessage(1, page, 0).sendToTarget();
            }
        }).start();
    }


    @Override
    public void onRefresh() {
        // Page 1 makes the Handler clear the list before adding the reply.
        page = 1;
        postRequest();
    }

    @Override
    public void onLoadMore() {
        // The increment comes before the check, so after pages 1 and 2 have loaded, this request
        // asks for page 3.
        page++;
        if (loadingMore) {
            postRequest();
            // The load-more indicator stops at once; the rows arrive later through the Handler.
            mSwipeLayout.setLoadingMore(false);
        } else {
            mSwipeLayout.setLoadingMore(false);
            CustomToast.showToast(getContext(), "已经是最后一页", 1000);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // position indexes the list that backs the adapter, so it matches the row that was tapped.
        intent.putExtra("newsId", list.get(position).getNews_id());
        startActivity(intent);
    }
}
