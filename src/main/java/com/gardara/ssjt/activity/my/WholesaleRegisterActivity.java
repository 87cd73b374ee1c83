/*
 * Collects a wholesaler registration: real name, ID card number, phone, and a business licence
 * value from AddBusinessLicenseActivity. That screen returns an "img" string extra, which is kept
 * in cert and reveals the licence icon. Submitting checks the fields in order, then posts them
 * with the token through the shared OkHttp client asynchronously. The JSON reply is parsed on the
 * UI thread, and error_code "0" sets RESULT_OK and finishes.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批发商注册
 */
public class WholesaleRegisterActivity extends BaseActivity {
    /**
     * ButterKnife.bind fills these fields through WholesaleRegisterActivity_ViewBinding, which
     * assigns them directly, so they cannot be private.
     */
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.id_card_number_et)
    EditText idCardNumberEt;
    @BindView(R.id.phone_number_et)
    EditText phoneNumberEt;
    @BindView(R.id.business_license_layout)
    RelativeLayout businessLicenseLayout;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.license_icon)
    ImageView licenseIcon;

    private ProgressDialogFragment progressDialogFragment;

    /**
     * Licence value returned by AddBusinessLicenseActivity. It is null until a result arrives, and
     * submit refuses to send while it is empty.
     */
    private String cert = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholesale_register_layout);
        // Binding must come after setContentView, because it looks views up in the content view,
        // and before setListener uses the fields.
        ButterKnife.bind(this);
        setListener();
        progressDialogFragment = new ProgressDialogFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2019 is the request code used to launch the licence screen. Other request codes and
        // non-OK results are ignored, so an earlier cert is kept.
        if (requestCode == 2019 && resultCode == RESULT_OK) {
            cert = data.getStringExtra("img");
            if (!TextUtils.isEmpty(cert)) {
                licenseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListener() {
        businessLicenseLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddBusinessLicenseActivity.class);
            startActivityForResult(intent, 2019);
        });
        submit.setOnClickListener(v -> submit());
        backLl.setOnClickListener(v -> finish());
    }

    private void submit() {
        // Texts are not trimmed, so a field holding only spaces passes the emptiness checks.
        String realName = realNameEt.getText().toString();
        String idCardNumber = idCardNumberEt.getText().toString();
        String phoneNumber = phoneNumberEt.getText().toString();
        // The first failing check shows its message and nothing is sent; the licence is checked
        // last.
        if (TextUtils.isEmpty(realName)) {
            showToask("请输入真实姓名");
        } else if (TextUtils.isEmpty(idCardNumber)) {
            showToask("请输入身份证号");
        } else if (TextUtils.isEmpty(phoneNumber)) {
            showToask("请输入手机号码");
        } else if (TextUtils.isEmpty(realName)) {
            showToask("请输入真实姓名");
        } else if (TextUtils.isEmpty(cert)) {
            showToask("请上传经营许可证");
        } else {
            progressDialogFragment.show(getFragmentManager(), "1");
            RequestBody formBody = new FormBody.Builder()
                    .add("token", TOKEN)
                    .add("relname", realName)
                    .add("idcardno", idCardNumber)
                    .add("phone", phoneNumber)
                    .add("cert", cert)
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.mall.example//platformapi/index.php?act=user&op=wholesaler_register")
                    .post(formBody)//传递请求体
                    .build();

            // enqueue delivers callbacks on an OkHttp worker thread. The response body is read
            // there, and the JSON handling that touches the UI is posted with runOnUiThread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    progressDialogFragment.dismiss();
                    showToask("上传失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    progressDialogFragment.dismiss();
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        WholesaleRegisterActivity.this.runOnUiThread(
                                () -> {
                                    try {
                                        JSONObject object = new JSONObject(str);
                                        // A reply without error_code shows nothing. "0" returns
                                        // RESULT_OK and closes the screen; any other code shows
                                        // the server's msg and keeps the form open.
                                        if (object.has("error_code")) {
                                            if (object.getString("error_code").equals("0")) {
                                                showToask(object.getString("msg"));
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                showToask(object.getString("msg"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                        );
                    } else {
                        showToask("上传失败");
                    }
                }
            });
        }
    }
}
