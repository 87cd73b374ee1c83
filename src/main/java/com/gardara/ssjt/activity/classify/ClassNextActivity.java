/*
 * Shows a paged list of goods either for a category (flag extra "classnext", which sends gc_id) or
 * for a search keyword, and lets the user change the sort order and filters. Each refresh goes
 * back to page 1, and each load-more asks for the next page. postRequest posts the page number
 * with the current sort and filter fields on a background thread, and hands the results to the
 * main thread. There goodsList is replaced or extended, and the handler builds or refreshes the
 * adapter. Sort and filter choices only update the shared fields and then start a refresh, so the
 * next request carries them.
 */
package com.gardara.ssjt.activity.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.gardara.ssjt.adapter.classify.ClassNextAdapter;
import com.gardara.ssjt.adapter.classify.ListAdapter;
import com.gardara.ssjt.adapter.classify.SeqencingAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.ClassNextBean;
import com.gardara.ssjt.view.CustomPopWindow;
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
 * 分类商品列表
 */

public class ClassNextActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private LinearLayout class_next_back_ll; //返回键
    private TextView zhpx_tv;//综合排序
    private TextView xlyx_label;//销量优先
    private TextView filter_label;//筛选按钮
    private ListView listView;
    private ClassNextAdapter classNextAdapter;
    /**
     * goodsList holds every page loaded so far and backs the adapter. classNextBeanList holds
     * only the last parsed page.
     */
    private List<ClassNextBean> classNextBeanList, goodsList;
    private String goods_name = "";
    private String keyword = "";
    private List<View> popupViews = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    /**
     * Index in data of the sort entry last picked in the popup.
     */
    public int flag = 0;
    /**
     * Set false when a page comes back empty or the server refuses the request, so load-more stops
     * asking.
     */
    private boolean loadingMore = true;
    /**
     * Page most recently requested, starting at 1; it is rolled back by one when that page fails.
     */
    private int p = 1;
    private String xlStr = "";//排序方式的参数
    private String order = "";//价格排序的标识，0或1
    /**
     * Mode chosen by the launching intent: "classnext" means category mode; any other value means
     * search mode.
     */
    private String stringFlag;
    private String url = "";
    private String price_from = "";
    private String price_to = "";
    private String ci = "";//筛选的请求字段

    private String gc_id;

    private SwipeToLoadLayout swipeToLoadLayout;//刷新控件

    private SeqencingAdapter seqencingAdapter;
    private CustomPopWindow mCustomPopWindow;
    private EditText search_Ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_next);

        data.add("综合排序");
        data.add("价格从高到低");
        data.add("价格从低到高");
        data.add("人气排序");

        // Only one of goods_name and keyword is filled from the intent; the other keeps its empty
        // default.
        stringFlag = getIntent().getStringExtra("flag");
        if (stringFlag.equals("classnext")) {
            goods_name = getIntent().getStringExtra("goods_name");
        } else {
            keyword = getIntent().getStringExtra("keyword");
        }
        gc_id = getIntent().getStringExtra("gc_id");
        initView();

        // Created before the posted refresh runs, so the first response always has a list to fill.
        goodsList = new ArrayList<>();
        // Posted so the layout is attached before refreshing starts; the refresh it starts runs
        // onRefresh and so loads page 1.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassNextActivity.this, GoodsNewsWebActivity.class);
                intent.putExtra("url", goodsList.get(position).getGoods_url());
                // Request code 1 lets onActivityResult close this list when the user comes back
                // from the goods page.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        class_next_back_ll = findViewById(R.id.class_next_search_ll);
        class_next_back_ll.setOnClickListener(this);

        zhpx_tv = findViewById(R.id.zhpx_tv);
        zhpx_tv.setOnClickListener(this);

        xlyx_label = findViewById(R.id.xlyx_label);
        xlyx_label.setOnClickListener(this);

        filter_label = findViewById(R.id.filter_label);
        filter_label.setOnClickListener(this);

        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = findViewById(R.id.swipe_target);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_next_search_ll:
                onBackPressed();
                break;

            case R.id.zhpx_tv://综合排序

                // The general-sort tab turns red with the selector arrow, and the sales tab goes
                // gray; the popup then picks the exact order.
                zhpx_tv.setTextColor(getResources().getColor(R.color.tv_Red));

                Drawable drawable = getResources().getDrawable(R.mipmap.jiantou_selector);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                zhpx_tv.setCompoundDrawables(null, null, drawable, null);
                xlyx_label.setTextColor(getResources().getColor(R.color.gray));

                showPopBottom();

                break;

            case R.id.xlyx_label:

                xlyx_label.setTextColor(getResources().getColor(R.color.tv_Red));
                Drawable dr = getResources().getDrawable(R.mipmap.jiantou_normal);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                zhpx_tv.setCompoundDrawables(null, null, dr, null);
                zhpx_tv.setTextColor(getResources().getColor(R.color.gray));

                // Sales-first sorting sends key "1" and order "0". The url set here is replaced,
                // because onRefresh chooses the url again from stringFlag.
                xlStr = "1";
                order = "0";
                if (stringFlag.equals("classnext")) {
                    url = "https://www.mall.example//platformapi/index.php?act=category&op=goods";
                } else {
                    url = "";
                }
                // Starting the refresh indicator triggers onRefresh, which reloads page 1 with the
                // new key and order.
                swipeToLoadLayout.setRefreshing(true);

                break;

            case R.id.filter_label://筛选跳转

                Intent intent = new Intent(ClassNextActivity.this, FilterActivity.class);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * popwindow
     */
    private void showPopBottom() {
        // A new popup is built on each tap; it is kept in mCustomPopWindow so the row click
        // listener can dismiss it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        //处理popWindow 显示内容
        handleListView(contentView);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(zhpx_tv, 0, 20);
    }

    private void handleListView(View contentView) {

        // This local list is the popup's list, not the goods list held in the listView field.
        ListView listView = contentView.findViewById(R.id.listview);
        ListAdapter adapter = new ListAdapter(this, data, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            zhpx_tv.setText(data.get(i));
            // Rows map to query values in data order. For example, index 0 sends key "" and order
            // "". Index 1 sends key "3" and order "0". Index 2 sends key "3" and order "1". Index
            // 3 sends key "2" and order "0".
            flag = i;
            mCustomPopWindow.dissmiss();

            Log.e("ClassNextActivity=====", zhpx_tv.getText().toString().trim());

            if (zhpx_tv.getText().toString().trim().equals("综合排序")) {

                xlStr = "";
                order = "";
            }
            if (zhpx_tv.getText().toString().trim().equals("价格从高到低")) {

                xlStr = "3";
                order = "0";
            }
            if (zhpx_tv.getText().toString().trim().equals("价格从低到高")) {

                xlStr = "3";
                order = "1";
            }
            if (zhpx_tv.getText().toString().trim().equals("人气排序")) {

                xlStr = "2";
                order = "0";
            }
            // Triggers onRefresh, so the list restarts at page 1 in the chosen order.
            swipeToLoadLayout.setRefreshing(true);

        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. what 0 means page 1 arrived and a new adapter must be built. what 1
     * means a later page was appended. what 2 means a failure, with the page number in arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A page that arrives before any adapter (the first load failed) builds it.
            switch (message.what == 1 && classNextAdapter == null ? 0 : message.what) {
                case 0:
                    System.out.println(goodsList.size() + "how");
                    classNextAdapter = new ClassNextAdapter(goodsList, ClassNextActivity.this);
                    listView.setAdapter(classNextAdapter);
                    listView.setFocusable(false);
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1://数据刷新
                    classNextAdapter.notifyDataSetChanged();
                    break;
                case 2://请求失败
                    // A page that failed is asked for again by the next load more.
                    if (message.arg1 == p) {
                        p--;
                    }
                    swipeToLoadLayout.setRefreshing(false);
                    break;
            }
            return false;
        }
    });

    /**
     * The url is chosen again here because a sort tap can leave it empty.
     */
    @Override
    public void onLoadMore() {

        if (stringFlag.equals("classnext")) {
            url = "https://www.mall.example//platformapi/index.php?act=category&op=goods";
        } else {
            url = "https://www.mall.example//platformapi/index.php?act=search&op=index";
        }

        p++;
        if (loadingMore) {
            postRequest(p, 1, url);
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
            CustomToast.showToast(ClassNextActivity.this, "已经是最后一页", 1000);
        }
    }

    @Override
    public void onRefresh() {

        if (stringFlag.equals("classnext")) {
            url = "https://www.mall.example//platformapi/index.php?act=category&op=goods";
        } else {
            url = "https://www.mall.example//platformapi/index.php?act=search&op=index";
        }

        p = 1;
        postRequest(p, 0, url);
    }

    /**
     * The p parameter shadows the field, so the background thread keeps the page it was asked for.
     * Sort and filter fields are sent as empty strings when unset.
     */
    private void postRequest(int p, int hanlermsg, String url) {
        Log.e("ClassNextActivity=====", "gc_id=" + gc_id + "key===" + xlStr + "order==" + order);

        FormBody.Builder builder = new FormBody.Builder();

        builder.add("token", TOKEN);
        builder.add("curpage", p + "");
        // Five goods per page, so pages 1 and 2 together give at most 10 rows.
        builder.add("page", 5 + "");
        // Category mode filters by gc_id; search mode sends the keyword instead.
        if (stringFlag.equals("classnext")) {
            builder.add("gc_id", gc_id);
        } else {
            builder.add("keyword", keyword);
        }
        builder.add("key", xlStr);
        builder.add("order", order);

        builder.add("price_from", price_from);

        builder.add("price_to", price_to);

        builder.add("ci", ci);


        RequestBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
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

                        if (jsonObject.has("error_code")) {
                            String errorCode = jsonObject.getString("error_code");
                            // An error_code other than "0" counts as a refusal. A response without
                            // error_code sends no message at all, so the refresh indicator keeps
                            // spinning.
                            if (errorCode.equals("0")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                classNextBeanList = gson.fromJson(dataArray.toString(), new
                                        TypeToken<List<ClassNextBean>>() {
                                        }.getType());

                                if (classNextBeanList.size() > 0) {
                                    loadingMore = true;
                                } else {
                                    loadingMore = false;
                                }
                                List<ClassNextBean> got = classNextBeanList;
                                // Page 1 replaces the list and later pages append, on the main
                                // thread only, where the list is shown.
                                runOnUiThread(() -> {
                                    // Page 1 replaces the list and later pages append; the change
                                    // happens on the main thread, where the adapter reads the
                                    // list.
                                    if (p == 1) {
                                        goodsList.clear();
                                    }

                                    goodsList.addAll(got);
                                    handler.sendEmptyMessage(hanlermsg);
                                });

                            } else {
                                loadingMore = false;
                                // Unlike the exception paths, arg1 here is 0 rather than the page
                                // number.
                                handler.sendEmptyMessage(2);
                                showToask(jsonObject.getString("msg"));
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // arg1 carries the page number, so the handler steps p back only if no newer
                    // page has been requested since.
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, p, 0).sendToTarget();
                    showToask("请求失败");
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // FilterActivity returns 2000 on confirm. New price and service filters clear the sort key
        // and order, and then a refresh reloads page 1 with them.
        if (requestCode == 1000 && resultCode == 2000) {
            price_from = data.getStringExtra("price_from");
            price_to = data.getStringExtra("price_to");
            ci = data.getStringExtra("ci");
            order = "";
            xlStr = "";
            Log.d("ClassNextActivity===", price_from + "@" + price_to + "@" + ci);

            swipeToLoadLayout.setRefreshing(true);
        }

        // Any return from the goods page, whatever its result code, also finishes this screen.
        if (requestCode == 1) {
            ClassNextActivity.this.finish();
        }
    }
}
