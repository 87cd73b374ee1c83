/*
 * Collects the old password and a new one typed twice, and checks them locally. It then posts them
 * with the stored token to the change_password endpoint on a background thread. The worker stores
 * the server's msg in msgStr and posts what 0 or -1 to handler. The handler runs on the main
 * thread, shows the message, and finishes the screen only on success. A progress dialog appears
 * before the request and is dismissed when a reply carrying error_code arrives.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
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
 * 修改登录密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout update_password_back;
    private EditText et_old_password, et_new_password, et_new_password_sure;
    private TextView update_password_tv_sure;
    /**
     * Set from the trimmed fields just before postRequest, which reads them when building the
     * form.
     */
    private String password, newPassword;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Written by the worker thread before it sends the handler message, and read by the handler on
     * the main thread.
     */
    private String msgStr;

    /**
     * Created during construction on the main thread, so its callback runs there and may show
     * toasts and finish the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  //修改成功
                    CustomToast.showToast(UpdatePasswordActivity.this, msgStr, 1000);
                    finish();
                    break;
                case -1:  //报错
                    CustomToast.showToast(UpdatePasswordActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        update_password_back = findViewById(R.id.update_password_back);
        update_password_back.setOnClickListener(this);
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_new_password_sure = findViewById(R.id.et_new_password_sure);
        update_password_tv_sure = findViewById(R.id.update_password_tv_sure);
        update_password_tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_password_back:
                onBackPressed();
                break;
            case R.id.update_password_tv_sure:
                // Checks run in this order and stop at the first failure: empty old, empty new,
                // empty confirmation, new shorter than 6 characters, then mismatch. All compare
                // trimmed text, so leading and trailing spaces are neither counted nor sent.
                if (et_old_password.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请输入旧密码", 1000);
                } else if (et_new_password.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请输入新密码", 1000);
                } else if (et_new_password_sure.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请输入确认密码", 1000);
                } else if (et_new_password.getText().toString().trim().length() < 6) {
                    CustomToast.showToast(this, "密码长度不可小于6位", 1000);
                } else if (!et_new_password.getText().toString().trim().equals(et_new_password_sure.getText().toString().trim())) {
                    CustomToast.showToast(this, "两次密码输入不一致", 1000);
                } else {
                    password = et_old_password.getText().toString().trim();
                    // Taken from the confirmation field; after the equality check above it holds
                    // the same text as the new-password field.
                    newPassword = et_new_password_sure.getText().toString().trim();
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
                break;
        }
    }

    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("password", password)
                .add("newPassword", newPassword)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=change_password")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a synchronous call, which is why it runs on a fresh thread rather
                    // than the main thread.
                    Response response = client.newCall(request).execute();
                    // A non-2xx status becomes an IOException that is only printed, so the user
                    // sees no message for it.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("error_code")) {
                        progressDialogFragment.dismiss();
                        msgStr = jsonObject.getString("msg");
                        // Only the string "0" counts as success. Any other code, such as "1",
                        // posts -1 and keeps the screen open so the user can try again.
                        handler.sendEmptyMessage(jsonObject.getString("error_code").equals("0") ? 0 : -1);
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
