/*
 * Groups the home screen's view and presenter interfaces; the view exposes its FragmentManager and
 * ViewPager to the presenter.
 */
package com.gardara.ssjt.common;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.gardara.ssjt.base.BasePresenter;
import com.gardara.ssjt.base.BaseView;

public class IHomeContract {
    public interface IHomeView extends BaseView<IHomePresenter> {
        FragmentManager getManager();

        ViewPager getmActHomeVpContent();
    }


    public interface IHomePresenter extends BasePresenter<IHomeView> {
    }

}
