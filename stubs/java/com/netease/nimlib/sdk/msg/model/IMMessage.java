// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): a message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {
    MsgAttachment getAttachment();
}
