/*
 * Logs out locally by overwriting the saved account and token with empty strings instead of
 * removing the keys.
 */
package com.gardara.ssjt.nim.utils;

import com.gardara.ssjt.nim.preference.Preferences;

/**
 * 注销云信帐号：清除本地保存的云信登录信息
 */
public class LogoutHelper {
    public static void logout() {
        Preferences.saveUserAccount("");
        Preferences.saveUserToken("");
    }
}
