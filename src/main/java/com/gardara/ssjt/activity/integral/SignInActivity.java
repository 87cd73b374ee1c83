/*
 * Posts the token to the sign-in endpoint once, on a worker thread, each time the screen is
 * created. The reply's msg and optional member_points are stored in fields. Message 0 of the
 * handler then shows them on the UI thread, in the labels and as a toast.
 */
package com.gardara.ssjt.activity.integral;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到：打开即向服务器签到，服务器每天只加一次积分，显示服务器的提示和当前积分
 */
public class SignInActivity extends BaseActivity {
    private LinearLayout backLl;
    private TextView msgTv;
    private TextView pointsTv;
    /**
     * Both start as "", so the points label changes only when a reply carried member_points.
     */
    private String msgStr = "";
    private String pointsStr = "";

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    msgTv.setText(msgStr);
                    // An empty value means the reply had no points, so the label keeps its layout
                    // text.
                    if (!pointsStr.equals("")) {
                        pointsTv.setText("当前积分：" + pointsStr);
                    }
                    CustomToast.showToast(SignInActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        backLl = findViewById(R.id.sign_in_back_ll);
        backLl.setOnClickListener(v -> onBackPressed());
        msgTv = findViewById(R.id.sign_in_msg);
        pointsTv = findViewById(R.id.sign_in_points);

        postRequest();
    }

    /**
     * 签到：成功和"今天已签到"都带 msg，data 里有 member_points 时显示当前积分
     */
    private void postRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=signin")
                .post(builder.build())
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                JSONObject jsonObject = new JSONObject(response.body().string());
                msgStr = jsonObject.getString("msg");
                // The has checks avoid a JSONException when data or member_points is absent. If
                // data is present but is not an object, getJSONObject throws, the error is printed
                // and no message is sent.
                if (jsonObject.has("data") && jsonObject.getJSONObject("data").has("member_points")) {
                    pointsStr = jsonObject.getJSONObject("data").getString("member_points");
                }
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
