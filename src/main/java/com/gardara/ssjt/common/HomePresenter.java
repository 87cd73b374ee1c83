/*
 * Wires the home screen's ViewPager to a fragment adapter. The constructor stores the view and
 * registers itself with it, and start() then sets the adapter, so start must run after the view
 * can return its ViewPager and FragmentManager.
 */
package com.gardara.ssjt.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardara.ssjt.fragment.ClassFragment;
import com.gardara.ssjt.fragment.HomeFragment;
import com.gardara.ssjt.fragment.MyFragment;
import com.gardara.ssjt.fragment.SearchFragment;
import com.gardara.ssjt.fragment.ShopCarFragment;

/**
 * Puts the home screen's five tabs into its ViewPager: 首页, 分类, 搜索, 购物车, 我的.
 */
public class HomePresenter implements IHomeContract.IHomePresenter {
    private IHomeContract.IHomeView view;

    public HomePresenter(IHomeContract.IHomeView view) {
        this.view = view;
        // Hands itself to the view before the constructor returns, so the view holds its presenter
        // from then on.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.getmActHomeVpContent().setAdapter(new FragmentPagerAdapter(view.getManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // A new fragment is made per call; FragmentPagerAdapter calls getItem only
                        // when it has no fragment stored for that position yet.
                        return HomeFragment.newInstance();
                    case 1:
                        return ClassFragment.newInstance();
                    case 2:
                        return SearchFragment.newInstance();
                    case 3:
                        return ShopCarFragment.newInstance();
                    // Catches every position other than 0 to 3; with a count of 5 that is position
                    // 4 alone.
                    default:
                        return MyFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Must match the switch: raising it without a new case would show MyFragment on
                // each extra page.
                return 5;
            }
        });
    }
}
