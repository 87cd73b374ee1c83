// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): the kind of session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
