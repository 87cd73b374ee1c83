package com.gardara.ssjt.fragment;

import android.support.v4.app.Fragment;

/**
 * A ViewPager page that loads only when it is shown: lazyLoad() runs each time the page becomes
 * visible, and the page checks that its views are ready.
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
