/*
 * Sends the user's feedback text to the server. Submitting trims the text, rejects it if empty,
 * shows a progress dialog and posts the content with the token on a worker thread. The reply
 * becomes message 0 or -1 for the handler, which runs on the main thread and either closes the
 * page or shows the server's msg.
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
 * 用户反馈
 */
public class CustomerFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout feedback_back;
    private EditText et_feedback;
    private TextView feedback_tv_submit;
    private String content;
    private ProgressDialogFragment progressDialogFragment;
    private String msgStr;

    /**
     * Message 0 shows a fixed success toast and closes. -1 shows msgStr, which the worker sets
     * just before sending, and keeps the text so it can be sent again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  //提交成功
                    CustomToast.showToast(CustomerFeedBackActivity.this, "提交成功", 1000);
                    finish();
                    break;
                case -1:  //报错
                    CustomToast.showToast(CustomerFeedBackActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_feed_back);
        progressDialogFragment = new ProgressDialogFragment();
        feedback_back = findViewById(R.id.feedback_back);
        feedback_back.setOnClickListener(this);
        et_feedback = findViewById(R.id.et_feedback);
        feedback_tv_submit = findViewById(R.id.feedback_tv_submit);
        feedback_tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                onBackPressed();
                break;
            case R.id.feedback_tv_submit:
                content = et_feedback.getText().toString().trim();
                // Because of the trim, input made only of whitespace counts as empty and is never
                // sent.
                if (content.equals("")) {
                    CustomToast.showToast(this, "请输入反馈内容", 1000);
                } else {
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
                break;
        }
    }

    private void postRequest() {
        // content is read from the field set in onClick, so postRequest has to run after the check
        // there.
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("content", content)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=feedback")
                .post(formBody)
                .build();
        // execute blocks, so the call runs off the main thread, and a non-2xx status becomes an
        // IOException. Only a reply that carries error_code reaches the handler: "0" sends 0, and
        // any other code reads msg and sends -1. IO and JSON errors, including a missing msg, are
        // only logged and send no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("error_code")) {
                        progressDialogFragment.dismiss();
                        if (jsonObject.getString("error_code").equals("0")) {
                            handler.sendEmptyMessage(0);
                        } else {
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
