// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): another device logged in to the
// same account (see AuthServiceObserver.notifyOtherClients).
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
    private final int clientType;

    public OnlineClient(int clientType) {
        this.clientType = clientType;
    }

    /** One of ClientType's values. */
    public int getClientType() {
        return clientType;
    }
}
