/*
 * Opens the system share chooser with plain text: the title as subject, and the title, a space and
 * the URL as body.
 */
package com.gardara.ssjt.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：用系统的分享选择框分享标题和链接
 */
public class ShareUtils {

    public static void onOneKeyShare(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Without an Activity context the chooser has to start in a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
