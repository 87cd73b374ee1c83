/*
 * Signs the user in with a phone number and password. The login button checks both fields, shows a
 * progress dialog and posts them on a worker thread. On success the worker stores the login state
 * and the chat account in preferences and sends message 0; otherwise it sends -1 with the server's
 * msg. The handler runs on the main thread, sets result code 1 and, after a forced logout, opens
 * the home screen before closing.
 */
package com.gardara.ssjt.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.LoginBean;
import com.gardara.ssjt.nim.preference.Preferences;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout login_back_ll;
    private EditText et_phone, et_password;
    private Button loginBtn;
    private TextView registerTv;
    private ProgressDialogFragment progressDialogFragment;
    private String msgStr;
    private String toAction;//"finish"：登录后只关闭本页
    private boolean kickOut;//被挤下线后打开

    /**
     * 被挤下线时打开登录页，context 可能不是 Activity
     */
    public static void start(Context context, boolean kickOut) {
        // A context that is not an Activity can only start an activity in a new task, which is why
        // the flag is added. onCreate reads kick_out back.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("kick_out", kickOut);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * are handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://登录成功
                    CustomToast.showToast(LoginActivity.this, "登录成功", 1000);
                    setResult(1);
                    // 被挤下线时之前的页面都已关闭，登录后回到首页
                    if (kickOut && !"finish".equals(toAction)) {
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    }
                    finish();
                    break;
                case -1://提示消息
                    CustomToast.showToast(LoginActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Both extras are read in onCreate, before any login request can start, so the handler
        // already has them when the reply arrives.
        toAction = getIntent().getStringExtra("to_action");
        kickOut = getIntent().getBooleanExtra("kick_out", false);
        initView();
    }

    private void initView() {
        login_back_ll = (LinearLayout) findViewById(R.id.login_back_ll);
        login_back_ll.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.login_phone_ed);
        et_password = (EditText) findViewById(R.id.login_password_ed);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        registerTv = (TextView) findViewById(R.id.login_register_tv);
        registerTv.setOnClickListener(this);
        progressDialogFragment = new ProgressDialogFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_ll:
                onBackPressed();
                break;
            case R.id.login_btn:
                // The phone is checked before the password, and only the first empty one is
                // reported. The progress dialog appears only when both are present.
                if (et_phone.getText().toString().trim().equals("")) {
                    CustomToast.showToast(getBaseContext(), "请输入手机号", 1000);
                } else if (et_password.getText().toString().trim().equals("")) {
                    CustomToast.showToast(getBaseContext(), "请输入密码", 1000);
                } else {
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
                break;
            case R.id.login_register_tv://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void postRequest() {
        // Both values are trimmed, the same way the check in onClick trims them.
        RequestBody formBody = new FormBody.Builder()
                .add("telephone", et_phone.getText().toString().trim())
                .add("password", et_password.getText().toString().trim())
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=login")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A reply without error_code is ignored. On "0", these values are written and
                    // committed before message 0 is sent: the login flag, the AES-encrypted token
                    // and member name, and the wholesale status.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            LoginBean loginBean = LoginBean.objectFromData(data.toString());
                            editor.putBoolean("is_login", true);
                            editor.putString("spn_token", AESEncryptor.encrypt(data.getString("token")));
                            editor.putString("spn_member_name", AESEncryptor.encrypt(loginBean.getMemberName()));
                            // When there is no wholesale info, -1 is stored; otherwise its status
                            // is stored unchanged, so a status of 2 stores 2.
                            editor.putInt("wholsale_status", loginBean.getWholesaleInfoBean() == null
                                    ? -1 : loginBean.getWholesaleInfoBean().getStatus());
                            editor.commit();
                            // 云信帐号
                            Preferences.saveUserAccount(data.optString("yunxin_accid"));
                            Preferences.saveUserToken(data.optString("yunxin_token"));
                            progressDialogFragment.dismiss();
                            handler.sendEmptyMessage(0);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
