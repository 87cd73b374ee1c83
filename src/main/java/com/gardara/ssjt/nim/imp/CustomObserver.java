/*
 * Reacts to login status changes by forcing a logout whenever the status says automatic login will
 * not happen. onEvent filters the code, and kickOut clears the saved account and token. kickOut
 * then shows a toast for a password error, or logs a kick otherwise. onLogout clears the login
 * flag, pay password and token in the "spn_ssjt" preferences. It then runs the shared logout
 * helper, clears the application's tracked activities and starts the login screen.
 */
package com.gardara.ssjt.nim.imp;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.gardara.ssjt.MyApplication;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.nim.preference.Preferences;
import com.gardara.ssjt.nim.utils.LogoutHelper;

/**
 * 在线状态观察者
 */
public class CustomObserver implements Observer<StatusCode> {

    private Context context;
    public SharedPreferences spn;
    public SharedPreferences.Editor editor;

    public CustomObserver(Context mContext){
        this.context = mContext;
        // The editor is created once here and reused for every logout.
        spn = context.getSharedPreferences("spn_ssjt", context.MODE_PRIVATE);//存储文件名
        editor = spn.edit();
    }

    @Override
    public void onEvent(StatusCode code) {
        if (code.wontAutoLogin()) {
            kickOut(code);
        }
    }

    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
        Preferences.saveUserAccount("");

        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            ToastHelper.showToast(context, R.string.login_failed);
        } else {
            LogUtil.i("Auth", "Kicked!");
        }

        onLogout();
    }

    private void onLogout() {
        editor.putBoolean("is_login", false);//是否登录 true:登录
        editor.putString("spn_pay_password","");//支付密码
        editor.putString("spn_token", "");
        // commit writes synchronously, so the cleared login flag is stored before the login screen
        // starts.
        editor.commit();
        // 清理缓存&注销监听&清除状态
        LogoutHelper.logout();
        MyApplication.getInstance().clearActivity();
        LoginActivity.start(context, true);
    }

}
