/*
 * Registers a new account from a phone number, an SMS code and a password typed twice, once the
 * user agrees to the user agreement. Both network calls run on plain threads and report back only
 * through the handler: -1 shows the text left in msgStr, 3 means a code was sent and starts a
 * one-second countdown, 4 and 5 come from MyTimerTask to update and then reset the code button,
 * and 0 means registration succeeded. msgStr must be written before -1 is sent, since that message
 * carries no text of its own.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.util.Dianjill;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button getMessageNumberBtn, confirmBtn;
    private LinearLayout register_back_ll;
    private EditText et_username, et_yanzhengma;
    private EditText et_password_one;
    private EditText et_password_two;
    private TextView is_agree;
    private CheckBox check_yhxy;
    /**
     * Seconds left before the code button works again; MyTimerTask counts it down and handler
     * message 5 sets it back to 60.
     */
    private int count = 60;//倒计时时长
    /**
     * A new Timer is made for each code sent, and message 5 cancels it when the countdown ends.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Error text shared between the request threads and the handler's message -1.
     */
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regeister);
        initView();
    }

    private void initView() {
        register_back_ll = (LinearLayout) findViewById(R.id.register_back_ll);
        register_back_ll.setOnClickListener(this);
        getMessageNumberBtn = (Button) findViewById(R.id.get_message_number_btn);
        getMessageNumberBtn.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.userphone_ed);
        et_yanzhengma = (EditText) findViewById(R.id.usermessage_ed);
        et_password_one = (EditText) findViewById(R.id.user_register_password_ed);
        et_password_two = (EditText) findViewById(R.id.user_register_password_sure_ed);
        check_yhxy = (CheckBox) findViewById(R.id.check_yhxy);
        confirmBtn = (Button) findViewById(R.id.register_btn);
        confirmBtn.setOnClickListener(this);
        is_agree = (TextView) findViewById(R.id.is_agree);
        is_agree.setOnClickListener(this);

        progressDialogFragment = new ProgressDialogFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back_ll:
                onBackPressed();
                break;

            case R.id.get_message_number_btn:
                // Repeated taps reported by isFastDoubleClick are ignored, and an empty phone
                // number is rejected before the dialog shows or any request is sent.
                if (!Dianjill.isFastDoubleClick()) {
                    if (et_username.getText().toString().trim().equals("")) {//判断用户有没有输入手机号
                        CustomToast.showToast(getBaseContext(), "请输入手机号", 1000);
                        return;
                    }

                    progressDialogFragment.show(getFragmentManager(), "1");
                    postVcodeRequest();
                }
                break;

            case R.id.register_btn:// 提交注册
                reGister();
                break;
            case R.id.is_agree://用户协议
                Intent in = new Intent(this, UserAgreementActivity.class);
                this.startActivity(in);

                break;
            default:
                break;
        }
    }

    /**
     * 验证输入的信息是否合规,若合规，则注册账户
     */
    public void reGister() {
        // Checks run in order and stop at the first failure, with one toast: phone, code,
        // password, repeated password, each password at least 6 characters after trimming, both
        // equal, and agreement ticked. Example: "12345" fails the length check before the two
        // passwords are compared.
        if (et_username.getText().toString().trim().equals("")) {//判断用户有没有输入手机号
            CustomToast.showToast(getBaseContext(), "请输入手机号", 1000);

        } else if (et_yanzhengma.getText().toString().trim().equals("")) {//判断用户输入手机号之后是否输入了验证码
            CustomToast.showToast(getBaseContext(), "请输入验证码", 1000);

        } else if (et_password_one.getText().toString().trim().equals("")) {//判断用户设定的密码
            CustomToast.showToast(getBaseContext(), "请输入密码", 1000);

        } else if (et_password_two.getText().toString().trim().equals("")) {//判断用户有没有再次输入密码
            CustomToast.showToast(getBaseContext(), "请输入密码", 1000);

        } else if (et_password_one.getText().toString().trim().length() < 6) {//判断用户输入的密码长度是否不少于6位
            CustomToast.showToast(getBaseContext(), "密码长度不可小于6位", 1000);

        } else if (et_password_two.getText().toString().trim().length() < 6) {//判断用户再次输入的密码长度是否不少于6位
            CustomToast.showToast(getBaseContext(), "密码长度不可小于6位", 1000);

        } else if (!(et_password_one.getText().toString().trim()).equals(et_password_two.getText().toString().trim())) {
            CustomToast.showToast(getBaseContext(), "两次输入密码不一致", 1000);

        } else if (!check_yhxy.isChecked()) {
            CustomToast.showToast(RegisterActivity.this, "请先同意用户协议", 1000);
        } else {
            // The request thread dismisses this dialog on each path that sends a handler message.
            progressDialogFragment.show(getFragmentManager(), "1");
            postRequest();
        }
    }

    private void postVcodeRequest() {
        // Sends the trimmed phone number with type "1"; the reply's error_code decides the
        // outcome.
        RequestBody formBody = new FormBody.Builder()
                .add("telephone", et_username.getText().toString().trim())
                .add("type", "1")
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=vcode")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status is thrown as an IOException, so it reaches the same failure
                    // toast as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply with no error_code neither dismisses the dialog nor sends a message.
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            // Message 3 starts the countdown on the main thread.
                            handler.sendEmptyMessage(3);
                            progressDialogFragment.dismiss();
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
                }
            }
        }).start();
    }

    private void postRequest() {
        // The trimmed password and code are sent, matching what reGister checked.
        RequestBody formBody = new FormBody.Builder()
                .add("telephone", et_username.getText().toString().trim())
                .add("password", et_password_one.getText().toString().trim())
                .add("vcode", et_yanzhengma.getText().toString().trim())
                .build();
        final Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=register")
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
                    String str = response.body().string();
                    System.out.println("str===" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        // error_code "0" leads to message 0, which shows a success toast and
                        // closes the screen; any other code shows the server's msg.
                        if (jsonObject.getString("error_code").equals("0")) {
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
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so messages run on the main thread, where the
     * button and toasts can be touched; the request and timer threads only post to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1://提示消息
                    CustomToast.showToast(RegisterActivity.this, msgStr, 1000);
                    break;
                case 3:
                    CustomToast.showToast(RegisterActivity.this, "已为您发送验证码", 1000);
                    // The first tick runs at once, then once every second.
                    timer = new Timer();
                    timerTask = new MyTimerTask();
                    timer.schedule(timerTask, 0, 1000);
                    break;
                case 4:
                    getMessageNumberBtn.setBackgroundResource(R.drawable.bg_color_gray);
                    getMessageNumberBtn.setText(count + "秒重新获取");
                    // The button stays unclickable until message 5.
                    getMessageNumberBtn.setClickable(false);
                    break;
                case 5:
                    // Stops further ticks and resets count for the next request.
                    timer.cancel();
                    count = 60;
                    getMessageNumberBtn.setBackgroundResource(R.drawable.bg_color_btn);
                    getMessageNumberBtn.setText("获取验证码");
                    getMessageNumberBtn.setClickable(true);
                    getMessageNumberBtn.setEnabled(true);
                    break;
                case 0://注册成功
                    CustomToast.showToast(RegisterActivity.this, "注册成功", 1000);
                    finish();
                    break;

            }
            return false;
        }
    });

    /**
     * Runs on the Timer's thread and only changes count and posts messages. Trace: the first run,
     * at 0 s, takes count from 60 to 59 and shows 59; the 60th run, at 59 s, reaches 0 and posts
     * 5.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                handler.sendEmptyMessage(4);
            } else if (count == 0) {
                handler.sendEmptyMessage(5);
            }
        }
    }
}
