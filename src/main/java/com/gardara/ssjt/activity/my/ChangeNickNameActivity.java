/*
 * Lets the user change their nickname: the confirm button checks for a non-blank entry, shows a
 * progress dialog and posts the trimmed text with TOKEN to the change_nickname endpoint on a new
 * thread. On success the worker stores the name encrypted with AESEncryptor under spn_member_name,
 * dismisses the dialog and sends handler message 0; on a refusal or a failed request it sets
 * msgStr and sends -1. On 0, handler decrypts the stored name back into USER_NAME, returns result
 * code 1 and finishes; on -1 it toasts msgStr.
 */
package com.gardara.ssjt.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.base.Constants;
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
 * Description：修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity implements Constants{
    private LinearLayout back;
    private TextView titleView;
    private LinearLayout change_nick_name_back;
    private TextView tv_sure;
    /**
     * Trimmed nickname last sent; set by postRequest on the UI thread.
     */
    private String username;
    private EditText et_name;
    /**
     * Created once in onCreate and reused for every submit; the confirm click shows it and the
     * worker thread dismisses it.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Toast text for message -1; the worker writes it before sending the message, so the handler
     * reads the matching text.
     */
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        progressDialogFragment = new ProgressDialogFragment();
        initview();
    }

    private void initview() {
        change_nick_name_back = (LinearLayout) findViewById(R.id.change_nick_name_back);
        change_nick_name_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_name = (EditText) findViewById(R.id.et_name);
        // The current USER_NAME is shown only as a hint, not as text, so an untouched field counts
        // as blank and is refused.
        et_name.setHint(USER_NAME);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after every edit that leaves exactly 11 characters, such as typing the
                // eleventh one; this listener does not itself cut longer input.
                if(et_name.getText().length()==11){
                    CustomToast.showToast(ChangeNickNameActivity.this,"昵称最多11个字符",1000);
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces is refused too, and no request is sent.
                if (et_name.getText().toString().trim().equals("")){
                    CustomToast.showToast(ChangeNickNameActivity.this,"昵称不能为空",1000);
                }else {
                    // The dialog is dismissed by the worker thread when the response carries
                    // error_code or the request fails.
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
            }
        });
    }
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only postRequest sends these: 0 after the server accepted and the name was saved, -1
            // with msgStr holding the text to show.
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(ChangeNickNameActivity.this,"修改成功",1000);
                    // Reads back the value the worker committed, so USER_NAME matches what was
                    // stored rather than the raw field text.
                    USER_NAME = AESEncryptor.decrypt(spn.getString("spn_member_name", ""));
                    // Result code 1 tells the calling activity that the nickname changed.
                    setResult(1);
                    finish();
                    break;
                case -1:
                    CustomToast.showToast(ChangeNickNameActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });
    /**
     * Called on the UI thread from the confirm click; it only builds the request, and a new thread
     * executes it, so the click returns at once.
     */
    private void postRequest() {
        username = et_name.getText().toString().trim();
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("nickname", username)
                .build();
        Request request = new Request.Builder().url("https://www.shop.example//platformapi/index.php?act=user&op=change_nickname").post(formBody).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status becomes an IOException and takes the "请求失败" path below.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply without error_code sends no message; error_code "0" means accepted,
                    // and any other code means refused with the server's msg.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            editor.putString("spn_member_name", AESEncryptor.encrypt(et_name.getText().toString().trim()));
                            // commit writes synchronously, so the value is in storage before
                            // message 0 lets the handler read it back.
                            editor.commit();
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
                    progressDialogFragment.dismiss();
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
