/*
 * Lets the user change the payment password. onClick checks that the old, new and confirmation
 * fields are filled and that new and confirmation match, then postRequest sends the old and new
 * values with the token on a worker thread. The worker stores the reply text in msgStr and posts
 * message 0 on success or -1 on failure, and handler shows msgStr on the UI thread. On success,
 * handler also sets result code 2000 and finishes, and the worker commits an encrypted marker
 * under spn_pay_password through editor.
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

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout pay_passwrod_back;
    private EditText et_old_pay_password,et_new_pay_password,et_new_pay_password_sure;
    private TextView pay_password_update_tv_sure;
    /**
     * Trimmed old and new passwords, captured on the UI thread just before postRequest reads them.
     */
    private String password,newPassword;


    private ProgressDialogFragment progressDialogFragment;
    /**
     * Text for the next handler message. The worker thread writes it before each sendEmptyMessage,
     * so handler reads the value set for that message.
     */
    private String msgStr;

    /**
     * Created with the activity, so its callbacks run on that thread. Result code 2000 is what the
     * caller receives after a successful change.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:  //密码设置成功回调
                    CustomToast.showToast(PayPasswordActivity.this,msgStr,1000);
                    setResult(2000);
                    finish();
                    break;
                case -1:  //报错
                    CustomToast.showToast(PayPasswordActivity.this,msgStr,1000);
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        initView();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        pay_passwrod_back = findViewById(R.id.pay_passwrod_back);
        pay_passwrod_back.setOnClickListener(this);
        et_old_pay_password = findViewById(R.id.et_old_pay_password);
        et_new_pay_password = findViewById(R.id.et_new_pay_password);
        et_new_pay_password_sure = findViewById(R.id.et_new_pay_password_sure);
        pay_password_update_tv_sure = findViewById(R.id.pay_password_update_tv_sure);
        pay_password_update_tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_passwrod_back:
                onBackPressed();
                break;
            case R.id.pay_password_update_tv_sure:
                // Checks run in order and stop at the first failure. All of them use trimmed text,
                // so input of only spaces counts as empty, and " 123 " matches "123".
                if(et_old_pay_password.getText().toString().trim().equals("")){
                    CustomToast.showToast(PayPasswordActivity.this,"请输入旧交易密码",1000);
                } else if(et_new_pay_password.getText().toString().trim().equals("")){
                    CustomToast.showToast(PayPasswordActivity.this,"请输入新的交易密码",1000);
                } else if(et_new_pay_password_sure.getText().toString().trim().equals("")){
                    CustomToast.showToast(PayPasswordActivity.this,"请输入确认交易密码",1000);
                } else if(!et_new_pay_password.getText().toString().trim().equals(et_new_pay_password_sure.getText().toString().trim())){
                    CustomToast.showToast(PayPasswordActivity.this,"两次密码输入不一致",1000);
                } else{
                    password = et_old_pay_password.getText().toString().trim();
                    // Taken from the confirmation field, which equals the new field after the
                    // check above.
                    newPassword = et_new_pay_password_sure.getText().toString().trim();
                    // The dialog is shown here rather than in postRequest; postRequest dismisses
                    // it on its result paths.
                    progressDialogFragment. show(getFragmentManager(),"1");
                    postRequest();
                }
                break;
        }
    }

    private void postRequest() {
        RequestBody formBody = new FormBody.Builder()
                .add("token",TOKEN)
                .add("password",password)
                .add("newPassword",newPassword)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=change_paypassword")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();

                    // A non-2xx status is turned into an IOException so it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseData = response.body().string();

                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.has("error_code")) {
                        String error_code = jsonObject.getString("error_code");
                        if(error_code.equals("0")){
                            // On success, an encrypted "1" is committed under spn_pay_password
                            // before the UI is told. commit writes synchronously on this worker
                            // thread.
                            editor.putString("spn_pay_password",AESEncryptor.encrypt("1"));
                            editor.commit();
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(0);
                        }else{
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    msgStr = "请求失败";
                    handler.sendEmptyMessage(-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    msgStr = "请求失败";
                    handler.sendEmptyMessage(-1);
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }
        }).start();
    }
}
