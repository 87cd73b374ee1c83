// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): the content of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
