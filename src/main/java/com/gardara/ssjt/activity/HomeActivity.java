/*
 * Hosts the main screen: a ViewPager of content pages and a bar of text tabs. HomePresenter is
 * given this view and started, and it can reach the fragment manager and the pager through
 * getManager and getmActHomeVpContent. Tabs and pager stay in step both ways: tapping a tab marks
 * it and jumps the pager, and swiping the pager re-marks the matching tab. An IM online-status
 * observer stays registered for the whole life of the activity and is removed in onDestroy.
 */
package com.gardara.ssjt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.common.HomePresenter;
import com.gardara.ssjt.common.IHomeContract;
import com.gardara.ssjt.nim.imp.CustomObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 主页：底部五个标签 0 首页、1 分类、2 搜索、3 购物车、4 我的
 */
public class HomeActivity extends BaseActivity implements IHomeContract.IHomeView, View.OnClickListener {
    private ViewPager mActHomeVpContent;
    private TextView[] tabs;
    private IHomeContract.IHomePresenter presenter;
    private CustomObserver customObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mActHomeVpContent = (ViewPager) findViewById(R.id.act_home_vp_content);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.act_home_tab_bar);
        // Tabs are taken from the bar's children, so each child must be a TextView. The child
        // index is stored as the tag, and onClick uses that tag as the page index.
        tabs = new TextView[tabBar.getChildCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) tabBar.getChildAt(i);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }
        mActHomeVpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changBtnSelectedStatus(position);
            }
        });
        new HomePresenter(this).start();
        // Marks tab 0 at start-up, because the page listener only fires on later page changes.
        changBtnSelectedStatus(0);
        customObserver = new CustomObserver(this);
        // registered logged out too, so a kick-out after a login from any screen is heard
        registerObserver(true);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Marks the tab directly. Jumping to a different page also fires onPageSelected, which
        // repeats the same marking with the same result.
        changBtnSelectedStatus(index);
        switchContent(index);
    }

    /**
     * Marks the bottom tab of the index as chosen.
     */
    public void changBtnSelectedStatus(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // For example, index 2 makes tab 2 selected and tv_Red, and tabs 0, 1, 3 and 4 black
            // and unselected.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tv_Red : R.color.black));
        }
    }

    public void switchContent(int index) {
        // Passing false jumps to the page without the smooth-scroll animation.
        mActHomeVpContent.setCurrentItem(index, false);
    }

    /**
     * (Un)registers the observer of the IM online status, which logs the user out when kicked.
     */
    public void registerObserver(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(customObserver, register);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the observer stops receiving status changes once
        // this screen is gone.
        registerObserver(false);
        super.onDestroy();
    }

    @Override
    public FragmentManager getManager() {
        return getSupportFragmentManager();
    }

    @Override
    public ViewPager getmActHomeVpContent() {
        return mActHomeVpContent;
    }

    @Override
    public void setPresenter(IHomeContract.IHomePresenter presenter) {
        this.presenter = presenter;
    }
}
