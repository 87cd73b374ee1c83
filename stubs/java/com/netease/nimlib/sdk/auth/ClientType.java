// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): the kinds of logged-in client.
package com.netease.nimlib.sdk.auth;

public interface ClientType {
    int Android = 1;
    int iOS = 2;
    int Windows = 3;
    int MAC = 4;
    int Web = 5;
}
