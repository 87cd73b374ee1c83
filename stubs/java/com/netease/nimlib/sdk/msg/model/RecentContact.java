// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): one conversation of the list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();
}
