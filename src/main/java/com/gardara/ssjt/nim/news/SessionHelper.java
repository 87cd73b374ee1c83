/*
 * Opens the one-to-one chat screen by starting ImWebActivity with the other account in the "tid"
 * extra.
 */
package com.gardara.ssjt.nim.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardara.ssjt.activity.shop.ImWebActivity;

/**
 * 打开会话：聊天界面是 ImWebActivity (chat_info.html)
 */
public class SessionHelper {

    /**
     * 单聊
     *
     * @param account 对方的云信账号
     */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, ImWebActivity.class);
        intent.putExtra("tid", account);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses
        // the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
