/*
 * Shows one toast at a time for the caller's number of milliseconds, using a single shared toast
 * and a cancel task posted on the main looper.
 */
package com.gardara.ssjt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for the given milliseconds; a new one replaces the one still showing.
 */
public class CustomToast {
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable cancel = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showToast(Context context, String msg, int duration) {
        // The old timer is dropped first so that it cannot cancel the new toast before its own
        // delay is up.
        handler.removeCallbacks(cancel);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.show();
        handler.postDelayed(cancel, duration);
    }
}
