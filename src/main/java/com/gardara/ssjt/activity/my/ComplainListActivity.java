/*
 * Shows the user's complaints as a paged list, 20 per page, with pull-to-refresh and load-more.
 * onCreate loads page 1 behind a progress dialog. onRefresh resets pageNumber to 1 and onLoadMore
 * advances it; each sets a flag that the callback of getComplainList reads to decide whether to
 * clear the list, stop the swipe indicator or step the page back. Each successful page is parsed
 * on the UI thread, appended to complainList and handed to the adapter, while failures go through
 * loadFailed. Tapping a row opens ComplainInfoActivity with that row's complain id.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.my.ComplainListAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.ComplainBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.swipe_target) ListView swipeTarget;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Holds the complaints from all pages loaded so far. It stays null until the first successful
     * response creates it, so a refresh before then has nothing to clear.
     */
    private List<com.gardara.ssjt.bean.my.ComplainBean> complainList;
    private ComplainListAdapter complainListAdapter;
    /**
     * The 1-based page sent as curpage. Load more raises it before the request, and it is lowered
     * again when that page comes back empty or fails.
     */
    private int pageNumber = 1;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * refresh and loadMore record which kind of request is in flight and start out false. When
     * both are false, getComplainList treats the call as the initial load.
     */
    private boolean refresh, loadMore, showDialog = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);
        ButterKnife.bind(this);

        init();

        getComplainList();
    }

    private void init() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeTarget.setFocusable(false);
        progressDialogFragment = new ProgressDialogFragment();
        complainListAdapter = new ComplainListAdapter(this);
        swipeTarget.setAdapter(complainListAdapter);

        // The long id of the tapped row is cast to int and used as an index into complainList, so
        // this depends on the adapter's item ids matching list positions.
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ComplainListActivity.this, ComplainInfoActivity.class);
                intent.putExtra("complain_id", complainList.get((int) l).getComplainId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If the page comes back empty or fails, the
        // decrement in onResponse or loadFailed restores it, so the next load more asks for the
        // same page again.
        pageNumber++;
        loadMore = true;
        getComplainList();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1. The old items are cleared only when a response arrives, so the
        // list stays visible while the refresh is loading.
        pageNumber = 1;
        refresh = true;
        getComplainList();
    }

    /**
     * 获取列表
     */
    private void getComplainList() {
        // Only the initial load shows the blocking progress dialog. Swipe-triggered loads rely on
        // the layout's own indicator instead.
        if (!refresh && !loadMore) {
            progressDialogFragment.show(getFragmentManager(), "1");
        }
        //POST参数构造
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("complain_state", "")
                .add("curpage", "" + pageNumber)
                .add("page", "20").build();
        // The form above asks for 20 items per page ("page"), sends the page index as "curpage"
        // and leaves complain_state empty.
        Request request = new Request.Builder()
                .url("https://www.shop-api.example//platformapi/index.php?act=order&op=complainlist")
                .post(formBody).build();
        // OkHttp runs these callbacks on a background thread, which is why each view change here
        // is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFailed();
                        Toast.makeText(ComplainListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                progressDialogFragment.dismiss();
                // This runnable is posted before the parsing runnable below, so on a refresh the
                // old items are cleared before the new page is appended. refresh is reset here, so
                // a later loadFailed in this response no longer sees it as set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            swipeToLoadLayout.setRefreshing(false);
                            if (complainList != null) {
                                complainList.clear();
                            }
                            refresh = false;
                        }
                    }
                });
                // A status outside 2xx goes to loadFailed with a request-failed toast.
                if (response.isSuccessful()){
                    // The body is read on the background thread because string() performs I/O.
                    // Only the resulting text is passed to the UI thread.
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("result=", result);
                            JSONObject object;
                            try {
                                object = new JSONObject(result);
                                // getString throws JSONException when error_code or msg is
                                // missing; the catch below treats that the same as a failed
                                // request.
                                String errorCode = object.getString("error_code");
                                String msg = object.getString("msg");
                                if ("0".equals(errorCode)){
                                    String data = object.getString("data");
                                    Gson gson = new Gson();
                                    List<com.gardara.ssjt.bean.my.ComplainBean> tmp = gson.fromJson(data, new TypeToken<List<com.gardara.ssjt.bean.my.ComplainBean>>(){}.getType());
                                    // A page shorter than 20 items is taken as the last one. For
                                    // example, with 35 complaints, page 1 returns 20 and keeps
                                    // load more enabled, while page 2 returns 15 and disables it.
                                    if (tmp.size() < 20) {
                                        swipeToLoadLayout.setLoadMoreEnabled(false);
                                    } else {
                                        swipeToLoadLayout.setLoadMoreEnabled(true);
                                    }
                                    if (loadMore) {
                                        swipeToLoadLayout.setLoadingMore(false);
                                        // An empty load-more page means the previous page was the
                                        // last. For example, with exactly 40 complaints, page 3
                                        // comes back empty, a last-page toast appears and
                                        // pageNumber goes from 3 back to 2.
                                        if (tmp.size() == 0) {
                                            showToask("已经是最后一页");
                                            pageNumber--;
                                        }
                                        loadMore = false;
                                    }
                                    if (complainList == null) {
                                        complainList = new ArrayList<com.gardara.ssjt.bean.my.ComplainBean>();
                                    }
                                    complainList.addAll(tmp);
                                    // The adapter receives the same accumulated list on each call,
                                    // not only the new page.
                                    complainListAdapter.setComplainList(complainList);
                                } else {
                                    // Any error_code other than "0" counts as a failure, and the
                                    // server's msg is shown as the toast.
                                    loadFailed();
                                    Toast.makeText(ComplainListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadFailed();
                                Toast.makeText(ComplainListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed();
                            Toast.makeText(ComplainListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * A failed call stops the refresh or load-more indicator; a page that failed to load is asked
     * for again by the next load more.
     */
    private void loadFailed() {
        // After a response the refresh flag has already been cleared by onResponse, so this branch
        // only acts on a refresh when onFailure calls in.
        if (refresh) {
            swipeToLoadLayout.setRefreshing(false);
            refresh = false;
        }
        if (loadMore) {
            swipeToLoadLayout.setLoadingMore(false);
            pageNumber--;
            loadMore = false;
        }
    }
}
