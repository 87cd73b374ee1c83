/*
 * Builds a tabbed news list from one server request. A background thread fetches the list, parses
 * it with Gson into newsList, and posts what=0 to the main-thread handler. The handler turns each
 * data entry into a tab title and a matching id, then installs the pager adapter. The TabLayout is
 * linked to the ViewPager before the adapter exists, so the tabs fill in when the adapter is set.
 * A header button opens the collection screen.
 */
package com.gardara.ssjt.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.news.NewsListPagerAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.NewsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class NewsListActivity extends BaseActivity{

	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private NewsListPagerAdapter adapter;
	private ImageView mBack;
	private TextView mCollect;

    /**
     * Written on the worker thread and read by the handler only after the what=0 message, which is
     * sent after the assignment.
     */
    private NewsList newsList;

    /**
     * titles and titleIds are parallel lists: entry i of one pairs with entry i of the other. The
     * handler only ever appends to them.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> titleIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		initView();

        // The data request starts before initListener runs; its result is applied later on the
        // main thread.
        initData();

		initListener();
	}

	private void initView() {
		mTabLayout = findViewById(R.id.tab_layout);
		mViewPager = findViewById(R.id.view_pager);
		mBack = findViewById(R.id.back);
		mCollect = findViewById(R.id.news_collect);

	}

	private void initData()  {
        postRequest();
	}

	private void initListener() {
		mBack.setOnClickListener(v -> finish());

		// Linked before any adapter is set, so the tabs are built when the handler later sets the
		// adapter.
		mTabLayout.setupWithViewPager(mViewPager);

		mCollect.setOnClickListener(v -> {
            Intent intent = new Intent(NewsListActivity.this, NewsCollectionActivity.class);
            startActivity(intent);
        });
	}

    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                // Each data entry yields one tab, so a reply with three entries produces three
                // tabs and three ids in the same order.
                for (int i = 0; i < newsList.getData().size(); i++) {
                    titles.add(newsList.getData().get(i).getAc_name());
                    titleIds.add(newsList.getData().get(i).getAc_id());
                }
                adapter = new NewsListPagerAdapter(getSupportFragmentManager(),titles,titleIds);
                mViewPager.setAdapter(adapter);
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * 获取资讯列表
     */
    private void postRequest() {
        // No body is set, so despite the method name this is a plain GET.
        Request request = new Request.Builder()
                .url("http://www.shop.example//platformapi/index.php?act=news&op=list")
                .build();

        new Thread(() -> {
            Response response;
            try {
                response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();
                Gson gson = new Gson();
                newsList = gson.fromJson(str, NewsList.class);
                // The message is sent only after a successful parse; any failure is just logged,
                // and the pager stays without an adapter.
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback for this handler, so an already
        // queued what=0 does not build the pager after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
