// Plain stand-in for NetEase's NIM UIKit (com.netease.nim.uikit): the conversation list. There is
// no IM server here, so the list is empty; the callback hears that it has loaded.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        ListView listView = new ListView(getContext());
        TextView emptyView = new TextView(getContext());
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        layout.addView(listView);
        layout.addView(emptyView);
        listView.setEmptyView(emptyView);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }
}
