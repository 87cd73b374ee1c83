/*
 * Shows a paged list of points-shop goods that the user can sort, filter by a points range or
 * limit to the exchange area, and reload through a SwipeToLoadLayout. The refresh and load-more
 * callbacks call postRequest with a page number and a handler code. postRequest posts the current
 * query fields on a worker thread, parses the "plist" array with Gson, merges it into dataList on
 * the main thread and then messages the handler. Handler code 0 builds the adapter, code 1
 * notifies it of new rows, and code 2 ends the refresh after a failure. Each filter control only
 * changes the query fields and then calls setRefreshing(true), which starts the reload through
 * onRefresh.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardara.ssjt.adapter.classify.ListAdapter;
import com.gardara.ssjt.adapter.integral.IntergalListAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.IntergalListBean;
import com.gardara.ssjt.view.CustomPopWindow;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private LinearLayout mBack;
    private TextView mRank, mConvert, mFilter;
    private CustomPopWindow mCustomPopWindow;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private IntergalListAdapter adapter;
    /**
     * Rows behind the list adapter: replaced when page 1 arrives and appended for later pages,
     * only on the main thread.
     */
    private List<IntergalListBean> dataList = new ArrayList<>();
    /**
     * Last page parsed on the worker thread; its rows are then copied into dataList.
     */
    private List<IntergalListBean> list;
    /**
     * Sort labels for the pop-up; an item's index here is what flag records.
     */
    private List<String> data = new ArrayList<>();

    //兑换专区、积分区间    0--兑换专区关闭，1--兑换专区开启
    private String isConvert = "0";
    /**
     * An empty string sends no bound; set from the filter screen's result and cleared by the sort
     * and exchange-area taps.
     */
    private String integralMin = "";
    private String integralMax = "";
    /**
     * Value sent as "orderby"; empty means default order.
     */
    private String rankInfo = "";
    public int flag = 0;


    /**
     * Page last requested: reset to 1 by onRefresh, raised by onLoadMore, and lowered by the
     * handler when that same page fails.
     */
    public int page = 1;
    /**
     * Turned off when a page comes back empty or the server reports an error; onLoadMore then
     * shows a last-page toast instead of requesting.
     */
    private boolean loadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_integral_list);

        // Listeners must be attached before initData starts the first refresh, and views must be
        // found before either step.
        initView();
        initListener();
        initData();

    }

    private void initView() {
        mBack = (LinearLayout) findViewById(R.id.back_layout);
        mRank = (TextView) findViewById(R.id.default_rank);
        mConvert = (TextView) findViewById(R.id.convert_label);
        mFilter = (TextView) findViewById(R.id.filter_label);


        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

    }

    private void initListener() {

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mBack.setOnClickListener(v -> {
            finish();
        });

        //筛选
        mFilter.setOnClickListener(v -> {
            // Leaves the sort order and range as they are; the list reloads only when the filter
            // screen returns result 2000 in onActivityResult.
            isConvert = "0";
            mFilter.setTextColor(getResources().getColor(R.color.tv_Red));
            Drawable dr = getResources().getDrawable(R.mipmap.jiantou_normal);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its own minimum size first.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            mRank.setCompoundDrawables(null, null, dr, null);
            mRank.setTextColor(getResources().getColor(R.color.gray));
            mConvert.setTextColor(getResources().getColor(R.color.gray));

            Intent intent = new Intent(IntegralListActivity.this, IntegralFiltrateActivity.class);
            startActivityForResult(intent, 1000);

        });
        //点击默认排序
        mRank.setOnClickListener(v -> {
            // Clears exchange mode and range but does not reload; the reload happens when a sort
            // item is picked in the pop-up.
            isConvert = "0";
            integralMin = "";
            integralMax = "";
            mRank.setTextColor(getResources().getColor(R.color.tv_Red));
            Drawable drawable = getResources().getDrawable(R.mipmap.jiantou_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mRank.setCompoundDrawables(null, null, drawable, null);
            mConvert.setTextColor(getResources().getColor(R.color.gray));
            mFilter.setTextColor(getResources().getColor(R.color.gray));

            showPopBottom();

        });
        //兑换专区
        mConvert.setOnClickListener(v -> {
            // Keeps the chosen sort order but drops any range, then reloads from page 1.
            isConvert = "1";
            integralMin = "";
            integralMax = "";
            mConvert.setTextColor(getResources().getColor(R.color.tv_Red));
            Drawable dr = getResources().getDrawable(R.mipmap.jiantou_normal);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            mRank.setCompoundDrawables(null, null, dr, null);
            mRank.setTextColor(getResources().getColor(R.color.gray));
            mFilter.setTextColor(getResources().getColor(R.color.gray));

            swipeToLoadLayout.setRefreshing(true);
        });

        // No header views are added, so the row position indexes dataList directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent(this, IntegralCommodityActivity.class);
            intent.putExtra("id", dataList.get(position).getPgoods_id());
            startActivityForResult(intent, 1);

        });
    }


    private void initData() {
        // Order matters: index 0 is the default sort and maps to an empty orderby in
        // handleListView.
        data.add("默认排序");
        data.add("积分从高到低");
        data.add("积分从低到高");
        data.add("最新发布");

        // Posted so the refresh starts once the layout is attached; this refresh performs the
        // first load through onRefresh.
        swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));


    }


    /**
     * 点击默认排序弹框
     */
    private void showPopBottom() {
        View contentView = LayoutInflater.from(IntegralListActivity.this).inflate(
                R.layout.pop_list, null);
        handleListView(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(IntegralListActivity.this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create()
                .showAsDropDown(mRank, 0, 20);
    }

    private void handleListView(View contentView) {
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        ListAdapter adapter = new ListAdapter(IntegralListActivity.this, data, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {

            // The sort key is chosen by label text. Example: tapping index 2 sets the label to
            // 积分从低到高, flag to 2 and rankInfo to "pointsasc", then reloads from page 1.
            mRank.setText(data.get(i));
            flag = i;
            mCustomPopWindow.dissmiss();

            Log.e("ClassNextActivity=====", mRank.getText().toString().trim());
            // Reset first so that picking the default label clears an earlier order.
            rankInfo = "";
            if (mRank.getText().toString().trim().equals("积分从高到低")) {
                rankInfo = "pointsdesc";
            }
            if (mRank.getText().toString().trim().equals("积分从低到高")) {
                rankInfo = "pointsasc";
            }
            if (mRank.getText().toString().trim().equals("最新发布")) {
                rankInfo = "stimedesc";
            }
            swipeToLoadLayout.setRefreshing(true);
        });
        adapter.notifyDataSetChanged();
    }


    /**
     * okhttp post 请求
     */
    private void postRequest(int curPage, int hanlermsg, String url) {

        // Every query field is sent on each request; "isable" carries isConvert ("0" or "1") and
        // empty strings mean no limit.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("curpage", curPage + "");
        builder.add("isable", isConvert);
        builder.add("points_min", integralMin);
        builder.add("points_max", integralMax);
        builder.add("orderby", rankInfo);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        // execute() blocks, so the call runs on its own thread and reaches the views only through
        // runOnUiThread and the handler.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {

                        JSONArray jsonObjectNorm = jsonObject.getJSONArray("plist");

                        Gson gson = new Gson();
                        list = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<IntergalListBean>>() {
                        }.getType());
                        // An empty page stops further load-more requests. Example: page 3 returns
                        // [], so loadingMore becomes false and the next swipe only shows the
                        // last-page toast.
                        if (list.size() > 0) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                        // Local copy for the lambda, since the list field can be replaced by a
                        // later response before the main thread runs it.
                        List<IntergalListBean> got = list;
                        // the list behind the adapter changes on the main thread only
                        runOnUiThread(() -> {
                            // Page 1 replaces all rows; any other page appends to them.
                            if (curPage == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(got);
                            // Sent after the rows are in dataList so the adapter sees them: 0 for
                            // a refresh, 1 for a load more.
                            handler.sendEmptyMessage(hanlermsg);
                        });
                    } else {
                        loadingMore = false;
                        showToask(jsonObject.getString("msg"));
                        // arg1 is left at 0 here, unlike the catch blocks below, which put the
                        // requested page in it.
                        handler.sendEmptyMessage(2);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                showToask("请求失败");
                // Sends the failed page in arg1. Example: load more asks for page 3 and fails, so
                // page drops from 3 to 2 and the next load more asks for page 3 again.
                handler.obtainMessage(2, curPage, 0).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
                showToask("请求失败");
                handler.obtainMessage(2, curPage, 0).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                showToask("请求失败");
                handler.obtainMessage(2, curPage, 0).sendToTarget();
            }
        }).start();

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A page that arrives before any adapter (the first load failed) builds it.
            switch (msg.what == 1 && adapter == null ? 0 : msg.what) {
                case 0:
                    // Each successful refresh sets a fresh adapter over the same dataList.
                    adapter = new IntergalListAdapter(dataList, IntegralListActivity.this);
                    listView.setAdapter(adapter);
                    listView.setFocusable(false);

                    // Only codes 0 and 2 stop the refresh spinner; onLoadMore already stops the
                    // load-more one.
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2: //请求失败
                    // A page that failed is asked for again by the next load more.
                    if (msg.arg1 == page) {
                        // Skipped when a newer page was requested in the meantime, so page is not
                        // lowered twice.
                        page--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the filter screen's request code; only result 2000 applies a new range and
        // reloads, any other result leaves the list as it is.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                integralMin = data.getStringExtra("integralMin");
                integralMax = data.getStringExtra("integralMax");
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and answers with code 0, which rebuilds the adapter.
        page = 1;
        postRequest(page, 0, "https://www.shop.example//platformapi/index.php?act=pointshop&op=plist");
    }

    @Override
    public void onLoadMore() {
        ++page;
        if (this.loadingMore) {
            postRequest(page, 1, "https://www.shop.example//platformapi/index.php?act=pointshop&op=plist");
            // The load-more indicator stops at once; new rows arrive later through handler code 1.
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(IntegralListActivity.this, "已经是最后一页", 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued so none reach the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


}
