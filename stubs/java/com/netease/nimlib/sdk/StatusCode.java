// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): the login status, with the
// values the app names (LOGINED and KICKOUT are the "logged in" and "kicked" its comments name).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, PWD_ERROR;

    /** The SDK will not log in again by itself: the user was kicked out or the password is wrong. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
