// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): a listener of SDK events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
