// Plain stand-in for NetEase's NIM UIKit (com.netease.nim.uikit): logging to logcat.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
