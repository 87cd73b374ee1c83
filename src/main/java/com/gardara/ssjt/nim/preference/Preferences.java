/*
 * Stores the chat login account and token as strings in the private "nim_ssjt" preferences file of
 * the application instance.
 */
package com.gardara.ssjt.nim.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardara.ssjt.MyApplication;

/**
 * 云信登录帐号和 token 的本地存储
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    /**
     * commit writes synchronously, so the value is stored when the save method returns; each save
     * reopens the preferences through MyApplication.getInstance(), which must already exist.
     */
    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getInstance().getSharedPreferences("nim_ssjt", Context.MODE_PRIVATE);
    }
}
