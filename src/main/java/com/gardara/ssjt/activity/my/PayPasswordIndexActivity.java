/*
 * Collects a new payment password twice, requires both entries to be non-empty and equal after
 * trimming, then posts it with the session token to the server on a background thread. The worker
 * thread parses the JSON reply, stores the text to show in msgStr, and sends a message code to
 * handler, which shows that text on the main thread. On success (code 0) the handler also sets
 * result code 2000 and closes the screen. postRequest reads the password field, so onClick fills
 * it before calling postRequest.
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

public class PayPasswordIndexActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout set_pay_passwrod_back;
    private EditText set_pay_password, set_pay_password_sure;
    private TextView set_password_tv_sure;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * password holds the trimmed entry that postRequest sends; msgStr is written by the worker
     * thread just before it sends a message, and handler reads it.
     */
    private String password, msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_index);
        initView();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        set_pay_passwrod_back = (LinearLayout) findViewById(R.id.set_pay_passwrod_back);
        set_pay_passwrod_back.setOnClickListener(this);
        set_pay_password = (EditText) findViewById(R.id.set_pay_password);
        set_pay_password_sure = (EditText) findViewById(R.id.set_pay_password_sure);
        set_password_tv_sure = (TextView) findViewById(R.id.set_password_tv_sure);
        set_password_tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_pay_passwrod_back:
                onBackPressed();
                break;
            case R.id.set_password_tv_sure:
                // The checks run in order, so only the first failing rule's prompt is shown; "123
                // " and "123" count as equal because both sides are trimmed before comparing.
                if (set_pay_password.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请输入您的交易密码", 1000);
                } else if (set_pay_password_sure.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "请输入确认交易密码", 1000);
                } else if (!set_pay_password.getText().toString().trim().equals(set_pay_password_sure.getText().toString().trim())) {
                    CustomToast.showToast(this, "两次密码输入不一致", 1000);
                } else {
                    password = set_pay_password.getText().toString().trim();
                    // The dialog is shown before the request starts, and the worker dismisses it
                    // once it has a server reply or a handled failure.
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
                break;
        }
    }

    /**
     * Runs on the main thread: code -1 only shows msgStr, while code 0 shows it, returns result
     * code 2000 to the launching activity and finishes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    CustomToast.showToast(PayPasswordIndexActivity.this, msgStr, 1000);
                    break;
                case 0:
                    CustomToast.showToast(PayPasswordIndexActivity.this, msgStr, 1000);
                    setResult(2000);
                    finish();
                    break;
            }
            return false;
        }
    });

    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("password", password)
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=paypassword")
                .post(formBody)
                .build();
        // execute() blocks until the reply arrives, so the call runs on its own thread and the UI
        // thread is not held.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    // A non-2xx status becomes an IOException, so it takes the same failure path
                    // as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        // error_code is compared as a string: "0" is success, and any other value
                        // is reported with the server's msg.
                        if (jsonObject.getString("error_code").equals("0")) {
                            // remember locally that a pay password has been set
                            editor.putString("spn_pay_password", AESEncryptor.encrypt("1"));
                            // commit() writes synchronously, so the flag is stored before the
                            // success message can finish the activity.
                            editor.commit();
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(0);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    // Transport and parse failures show a fixed local message instead of a server
                    // msg.
                    msgStr = "请求失败";
                    handler.sendEmptyMessage(-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    msgStr = "请求失败";
                    handler.sendEmptyMessage(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
