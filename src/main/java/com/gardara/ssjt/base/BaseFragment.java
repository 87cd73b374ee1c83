package com.gardara.ssjt.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the list pages: inflates the page's layout, then runs initView, initData, initListener
 * and loadData in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int provideContentViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentViewId(), container, false);
        initView(view);
        initData();
        initListener();
        loadData();
        return view;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected abstract void loadData();
}
