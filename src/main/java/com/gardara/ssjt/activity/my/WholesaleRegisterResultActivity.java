/*
 * Shows where the user's wholesaler application stands in review. onCreate binds the views, wires
 * the clicks and calls getStatus. getStatus posts the token without blocking and, on the UI
 * thread, parses the reply's "data" object into wholesaleInfoBean. It then calls showInfo, which
 * reveals the layout that matches the status. The re-register button opens
 * WholesaleRegisterActivity with request code 2019, and a RESULT_OK return for that code runs the
 * status query again so the screen reflects the new submission.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.WholesaleInfoBean;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WholesaleRegisterResultActivity extends BaseActivity {

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.wholesale)
    TextView wholesale;
    @BindView(R.id.verified_layout)
    LinearLayout verifiedLayout;
    @BindView(R.id.re_register)
    TextView reRegister;
    @BindView(R.id.verify_fail_layout)
    LinearLayout verifyFailLayout;
    @BindView(R.id.reject_reason_tv)
    TextView rejectReasonTv;
    @BindView(R.id.verifing_layout)
    LinearLayout verifingLayout;
    /**
     * Last status payload parsed from the server; null until a query succeeds. It is written
     * inside runOnUiThread, so showInfo reads it on the same thread.
     */
    private WholesaleInfoBean wholesaleInfoBean;
    private ProgressDialogFragment progressDialogFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholesale_register_result_layout);
        ButterKnife.bind(this);
        // Created once and reused, so each getStatus call shows and dismisses the same dialog.
        progressDialogFragment = new ProgressDialogFragment();
        setListener();
        getStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2019 must match the code passed to startActivityForResult in setListener; any other
        // code, or a cancelled result, leaves the shown status as it was.
        if (requestCode == 2019 && resultCode == RESULT_OK) {
            getStatus();
        }
    }

    private void setListener() {
        backLayout.setOnClickListener(v -> finish());
        wholesale.setOnClickListener(v -> {

        });

        reRegister.setOnClickListener(v -> {
            Intent intent = new Intent(WholesaleRegisterResultActivity.this, WholesaleRegisterActivity.class);
            startActivityForResult(intent, 2019);
        });
    }

    //    0正在审核中，10审核通过，20审核失败
    private void getStatus() {
        // Both callbacks dismiss the dialog, so every request path closes what this line opens.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN).build();
        Request request = new Request.Builder().url("https://api.example//platformapi/index.php?act=user&op=wholesaler_status").post(formBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                if (response.isSuccessful()) {
                    // The body is read fully here on the callback thread, and only the resulting
                    // String crosses to the UI thread.
                    String string = response.body().string();
                    runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // A reply without error_code is ignored without any message; an
                            // error_code other than "0" shows the server's msg instead of changing
                            // the layout.
                            if (jsonObject.has("error_code")) {
                                if (jsonObject.getString("error_code").equals("0")) {
                                    Gson gson = new Gson();
                                    wholesaleInfoBean = gson.fromJson(jsonObject.getString("data"), WholesaleInfoBean.class);
                                    showInfo();
                                } else {
                                    showToask(jsonObject.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    showToask("请求失败");
                }
            }
        });
    }

    private void showInfo() {
        // All three layouts are hidden first so at most one shows: status 20 reveals the failure
        // layout with the review remark, while a value such as 5 leaves all three hidden.
        verifingLayout.setVisibility(View.GONE);
        verifiedLayout.setVisibility(View.GONE);
        verifyFailLayout.setVisibility(View.GONE);
        if (wholesaleInfoBean != null) {
            int status = wholesaleInfoBean.getStatus();
            if (status == 0) {
                verifingLayout.setVisibility(View.VISIBLE);
            }
            if (status == 10) {
                verifiedLayout.setVisibility(View.VISIBLE);
            }
            if (status == 20) {
                verifyFailLayout.setVisibility(View.VISIBLE);
                rejectReasonTv.setText(wholesaleInfoBean.getReviewremark());
            }
        }
    }
}
