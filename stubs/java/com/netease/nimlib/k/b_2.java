// Plain stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java
// names: a log line.
package com.netease.nimlib.k;

import android.util.Log;

public class b_2 {
    public static void A(String message) {
        Log.i("nimlib", message);
    }
}
