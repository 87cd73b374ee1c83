/*
 * Lets the user pick one licence image through ImageChooseActivity, previews it, and uploads it
 * with the token as a multipart form. On success, the server's file_name is returned to the caller
 * as "img" with RESULT_OK and the screen closes. On any failure a toast is shown and the screen
 * stays open.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ImageChooseActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 批发商注册-经营许可证：选一张图片并上传，以 img（服务器给的文件名）返回 RESULT_OK
 */
public class AddBusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the chooser's reply.
     */
    private static final int CHOOSE_IMAGE = 0;
    private LinearLayout add_license_back;
    private ImageView license_img;
    private Button license_sure;
    /**
     * Local path of the chosen image. It stays empty until a choice comes back, and while empty
     * the confirm button refuses to upload.
     */
    private String licensePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business_license);
        add_license_back = (LinearLayout) findViewById(R.id.add_license_back);
        add_license_back.setOnClickListener(this);
        license_img = (ImageView) findViewById(R.id.license_img);
        license_img.setOnClickListener(this);
        license_sure = (Button) findViewById(R.id.license_sure);
        license_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_license_back:
                finish();
                break;
            case R.id.license_img://选择图片
                Intent intent = new Intent(this, ImageChooseActivity.class);
                // With a limit of 1, image_map holds exactly one entry, keyed "0".
                intent.putExtra("image_count", 1);
                startActivityForResult(intent, CHOOSE_IMAGE);
                break;
            case R.id.license_sure:
                if (TextUtils.isEmpty(licensePath)) {
                    CustomToast.showToast(this, "请选择经营许可证图片", 1000);
                } else {
                    sendMultipart();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK) {
            // The chooser sets RESULT_OK only after checking that at least one image was picked,
            // and always with image_map. So data and the map are non-null here.
            Map<String, String> imageMap = (Map<String, String>) data.getSerializableExtra("image_map");
            // With a single entry the loop simply takes it. With more entries, the last value in
            // the map's iteration order would win.
            for (String path : imageMap.values()) {
                licensePath = path;
            }
            Glide.with(this).load(licensePath).into(license_img);
        }
    }

    /**
     * 上传经营许可证
     */
    private void sendMultipart() {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", TOKEN)
                .addFormDataPart("cert", licensePath, RequestBody.create(MediaType.parse("image/jpg"), new File(licensePath)))
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=user&op=wholesaler_cert")
                .post(requestBody)
                .build();
        // enqueue runs the callbacks off the UI thread, which is why setting the result and
        // finishing are posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToask("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // optString gives "" for a missing error_code, so a reply without that field
                    // counts as a failure.
                    if ("0".equals(object.optString("error_code"))) {
                        String name = object.getJSONObject("data").getString("file_name");
                        runOnUiThread(() -> {
                            setResult(RESULT_OK, new Intent().putExtra("img", name));
                            finish();
                        });
                    } else {
                        showToask("上传失败");
                    }
                } catch (JSONException e) {
                    showToask("上传失败");
                }
            }
        });
    }
}
