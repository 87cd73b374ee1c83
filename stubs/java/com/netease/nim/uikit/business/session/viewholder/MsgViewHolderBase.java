// Plain stand-in for NetEase's NIM UIKit (com.netease.nim.uikit): the base of a message's view in
// a chat. bind shows one message in a new view; a tap on it calls onItemClick.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    private View view;
    private boolean received;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /** received: the message came from the other side (not sent by this user). */
    public View bind(ViewGroup parent, IMMessage message, boolean received) {
        this.context = parent.getContext();
        this.message = message;
        this.received = received;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return received;
    }
}
