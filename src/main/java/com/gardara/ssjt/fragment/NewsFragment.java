/*
 * Hosts a recent-contacts list in a child fragment, under a toolbar whose back icon finishes the
 * activity, and shows two notice bars. The clients observer shows the multiport bar when the
 * account is logged in on other clients, and tapping that bar opens MultiportActivity with those
 * clients. The status observer shows or hides the connection bar as the login state changes.
 * ButterKnife binds the views in onCreateView before onActivityCreated uses them. Both observers
 * are registered in onActivityCreated and removed in onDestroyView, before the views are unbound.
 */
package com.gardara.ssjt.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gardara.ssjt.R;
import com.gardara.ssjt.nim.news.SessionHelper;
import com.gardara.ssjt.nim.news.activity.MultiportActivity;

import java.util.List;

public class NewsFragment extends Fragment {
    /**
     * Kept so that onDestroyView can release the ButterKnife bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.status_desc_label)
    TextView statusDescLabel;
    @BindView(R.id.status_notify_bar)
    LinearLayout statusNotifyBar;

    // 当前登录的客户端类型, 参考 @ClientType
    private List<OnlineClient> onlineClients;
    // 多端同时登录 通知条
    @BindView(R.id.multiport_notify_bar)
    LinearLayout multiportNotifyBar;

    private RecentContactsFragment recentContactsFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the layout_* attributes on the layout's root are not applied from a
        // container.
        View view = inflater.inflate(R.layout.session_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolBar.setNavigationIcon(R.mipmap.ssjt_back);
        toolBar.setNavigationOnClickListener(v -> getActivity().finish());
        // Hidden until the status observer reports a state that needs it.
        statusNotifyBar.setVisibility(View.GONE);
        // 注册多端登录与在线状态监听,更新通知条
        registerObservers(true);

        recentContactsFragment = new RecentContactsFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The child fragment manager ties the contacts list to this fragment's lifecycle.
        transaction.add(R.id.frame_layout, recentContactsFragment).commit();
        // commit only schedules the transaction, so this callback is set before the child fragment
        // runs.
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P sessions open a chat; tapping any other session type does nothing.
                switch (recent.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment msgAttachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recentContact) {
                return null;
            }
        });
    }

    @OnClick({R.id.multiport_notify_bar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multiport_notify_bar:
                // Passes the list last saved by clientsObserver, which is null if that observer
                // has not yet reported.
                MultiportActivity.startActivity(getActivity(), onlineClients);
                break;
        }
    }

    /**
     * 注册在线状态变化观察者
     */
    private void registerObservers(boolean register) {
        // true adds the observers and false removes them; the same field instances are passed both
        // times so that removal matches registration.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    Observer<List<OnlineClient>> clientsObserver = onlineClients -> {
        // Saved for the multiport bar's click handler, which passes it on.
        NewsFragment.this.onlineClients = onlineClients;
        if (onlineClients == null || onlineClients.size() == 0) {
            multiportNotifyBar.setVisibility(View.GONE);
            return;
        }
        multiportNotifyBar.setVisibility(View.VISIBLE);
        TextView multiportDetailLabel = multiportNotifyBar.findViewById(R.id.multiport_desc_label);
        // Only the first client in the list chooses the label text.
        OnlineClient client = onlineClients.get(0);
        for (OnlineClient c : onlineClients) {
        }
        // For example, if the first client is iOS, the label reads the multiport text followed by
        // the mobile-version text.
        switch (client.getClientType()) {
            case ClientType.Windows:
            case ClientType.MAC:
                multiportDetailLabel.setText(getString(R.string.multiport_logging) + getString(R.string.computer_version));
                break;
            case ClientType.iOS:
            case ClientType.Android:
                multiportDetailLabel.setText(getString(R.string.multiport_logging) + getString(R.string.mobile_version));
                break;
            case ClientType.Web:
                multiportDetailLabel.setText(getString(R.string.multiport_logging) + getString(R.string.web_version));
                break;
            default:
                // 隐藏条目
                multiportNotifyBar.setVisibility(View.GONE);
                break;
        }
    };

    Observer<StatusCode> userStatusObserver = code -> {
        if (code.wontAutoLogin()) {

        } else {
            // Each state that is still connecting or not logged in shows the bar with matching
            // text; every other state here hides it.
            if (code == StatusCode.NET_BROKEN) {
                statusNotifyBar.setVisibility(View.VISIBLE);
                statusDescLabel.setText(R.string.net_broken);
            } else if (code == StatusCode.UNLOGIN) {
                statusNotifyBar.setVisibility(View.VISIBLE);
                statusDescLabel.setText(R.string.nim_status_unlogin);
            } else if (code == StatusCode.CONNECTING) {
                statusNotifyBar.setVisibility(View.VISIBLE);
                statusDescLabel.setText(R.string.nim_status_connecting);
            } else if (code == StatusCode.LOGINING) {
                statusNotifyBar.setVisibility(View.VISIBLE);
                statusDescLabel.setText(R.string.nim_status_logining);
            } else {
                statusNotifyBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views after the view hierarchy is destroyed, with the observers that set them
        // (onActivityCreated registers them again with a new view).
        registerObservers(false);
        unbinder.unbind();
    }
}
