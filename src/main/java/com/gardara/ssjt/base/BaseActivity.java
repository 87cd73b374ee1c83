/*
 * Gives each screen an HTTP client, the login state read from preferences, and helpers for toasts,
 * dialing and opening an electronic account. onCreate fills TOKEN, IS_LOGIN, USER_NAME,
 * PAY_PASSWORD and WHOLSALE_STATUS once. Subclasses must call super.onCreate before reading them,
 * and see later changes only in a newly created screen. getOpenEAccountHtml posts the token; on
 * code "0" it opens ElectronicAccountWebActivity with the returned data under request code 1.
 * Failures come back as toasts through showToask.
 */
package com.gardara.ssjt.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gardara.ssjt.activity.my.ElectronicAccountWebActivity;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of every screen: the shared HTTP client and the login state read from the "spn_ssjt"
 * preferences when the screen is created.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Each activity instance creates its own client, which subclasses use for their requests.
     */
    public OkHttpClient client = new OkHttpClient();
    public SharedPreferences spn;
    /**
     * Shared editor for subclasses that write login state back; changes take effect only after
     * apply or commit.
     */
    public SharedPreferences.Editor editor;
    public String TOKEN;
    public boolean IS_LOGIN;
    public String USER_NAME;
    public String PAY_PASSWORD;
    //批发商审核状态，-1 未申请，10 审核通过
    public int WHOLSALE_STATUS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spn = getSharedPreferences("spn_ssjt", MODE_PRIVATE);
        editor = spn.edit();
        // The strings are stored encrypted and decrypted here; an absent key passes an empty
        // string to decrypt.
        TOKEN = AESEncryptor.decrypt(spn.getString("spn_token", ""));
        IS_LOGIN = spn.getBoolean("is_login", false);
        USER_NAME = AESEncryptor.decrypt(spn.getString("spn_member_name", ""));
        PAY_PASSWORD = AESEncryptor.decrypt(spn.getString("spn_pay_password", ""));
        // Defaults to -1 when never stored, the same as not applied.
        WHOLSALE_STATUS = spn.getInt("wholsale_status", -1);
    }

    /**
     * Shows a toast; callable from any thread.
     */
    public void showToask(final String msg) {
        // Posts the toast when called from a worker thread, and runs it at once when already on
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(BaseActivity.this, msg, 1000);
            }
        });
    }

    /**
     * Opens the dialer with the number.
     */
    public void call(String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 开通电子账户：取银行的开户页面，在网页中完成开户，结果码 1 表示已开通
     */
    public void getOpenEAccountHtml() {
        FormBody formBody = new FormBody.Builder()
                .add("token", TOKEN).build();
        Request request = new Request.Builder()
                .url("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_open")
                .post(formBody).build();
        // enqueue runs these callbacks on an OkHttp worker thread, so UI work goes through
        // showToask or runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToask(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    showToask("请求失败");
                    return;
                }
                try {
                    final JSONObject object = new JSONObject(response.body().string());
                    if ("0".equals(object.getString("error_code"))) {
                        final String data = object.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(BaseActivity.this, ElectronicAccountWebActivity.class)
                                        .putExtra("data", data)
                                        .putExtra("title", "电子账户开通"), 1);
                            }
                        });
                    } else {
                        showToask(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing error_code or data key ends here with only a
                    // stack trace.
                    e.printStackTrace();
                }
            }
        });
    }
}
