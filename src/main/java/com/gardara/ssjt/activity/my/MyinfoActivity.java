/*
 * Runs the user's profile screen: it shows the avatar and labels, and each row opens another
 * screen, mostly through startActivityForResult so that onActivityResult can update shared state
 * such as USER_NAME, PAY_PASSWORD, WHOLSALE_STATUS or the e-account label. Changing the avatar is
 * a chain of steps. A tap on the image opens ImageChooseActivity, and the chosen path goes to
 * MoreInfoCropHeadActivity. The cropped file is shown at once and uploaded by sendMultipart, whose
 * success reaches the main thread through the handler as a toast. A stored permission flag written
 * by doNext lets the picker open without checking storage permission again, and logging out clears
 * the stored login fields and finishes with result 2.
 */
package com.gardara.ssjt.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ImageChooseActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.nim.preference.Preferences;
import com.gardara.ssjt.nim.utils.LogoutHelper;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyinfoActivity extends BaseActivity implements Constants, View.OnClickListener {
    private Button exitBtn;
    private LinearLayout myinfo_back;
    private ProgressDialogFragment progressDialogFragment;
    CircleImageView img;
    private RelativeLayout nickname_rl;
    private RelativeLayout password_rl;
    private RelativeLayout paypassword_rl;

    private RelativeLayout eAccountLayout;
    private RelativeLayout userfk_rl;
    /**
     * Filled by ButterKnife.bind in onCreate, as is wholesaleLayout, so both are usable only after
     * that call.
     */
    @BindView(R.id.e_account_label) TextView eAccountLabel;

    int UPDATE_NICKNAME = 2;
    int SET_PAY_PASSWORD = 3;
    int UPDATE_PAY_PASSWORD = 4;
    private String isElectronic;
    private boolean isHead = false;
    private String image_head_name = "head";

    /**
     * CROP_HEAD has the same value, 1, as the e-account branch in onActivityResult; the result
     * code tells the two apart.
     */
    public static final int CHOOSE_IMAGE =0;
    public static final int CROP_HEAD = 1;
    public static final String IMAGE_MAP = "image_map";
    private String image_head;
    private String headPath;
    private String imageUrl = "";

    /**
     * Has the same value, 0, as CHOOSE_IMAGE, but permission results and activity results arrive
     * through different callbacks.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    @BindView(R.id.wholesale_layout) RelativeLayout wholesaleLayout;


    /**
     * Main-thread handler: what 0 is the upload success sent from sendMultipart, and what 2 closes
     * the screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(MyinfoActivity.this, "头像修改成功", 1000);
                    break;
                case 2:

                    finish();
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        // Must run before initView, which sets a listener on the bound wholesaleLayout.
        ButterKnife.bind(this);
        progressDialogFragment = new ProgressDialogFragment();

        //获取失败
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }

        // Either extra may be missing: a null or failing URL shows the Glide error icon, and a
        // null flag reads as not opened.
        imageUrl = getIntent().getStringExtra("imageurl");
        isElectronic = getIntent().getStringExtra("is_electronic");
        initView();
        showElctronic();
    }

    private void initView() {

        myinfo_back = (LinearLayout) findViewById(R.id.myinfo_back);
        myinfo_back.setOnClickListener(this);
        img = (CircleImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        GlideApp.with(this).load(imageUrl)
                .error(R.mipmap.icon_head_pic).into(img);
        exitBtn = (Button) findViewById(R.id.tuichu);
        exitBtn.setOnClickListener(this);

        nickname_rl= (RelativeLayout) findViewById(R.id.nickname_rl);
        nickname_rl.setOnClickListener(this);

        password_rl= (RelativeLayout) findViewById(R.id.loginpassword_rl);
        password_rl.setOnClickListener(this);

        paypassword_rl = (RelativeLayout) findViewById(R.id.paypassword_rl);
        paypassword_rl.setOnClickListener(this);

        eAccountLayout = (RelativeLayout) findViewById(R.id.e_account_layout);
        eAccountLayout.setOnClickListener(this);

        userfk_rl = (RelativeLayout) findViewById(R.id.userfk_rl);
        userfk_rl.setOnClickListener(this);
        wholesaleLayout.setOnClickListener(this);

    }

    /**
     * Only the exact string "1" counts as opened; null or any other value shows the label for
     * opening an account.
     */
    private void showElctronic () {
        if ("1".equals(isElectronic)){
            eAccountLabel.setText("电子账户管理");
        }else eAccountLabel.setText("电子账户开通");

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.myinfo_back:
                finish();
                break;

            case R.id.img:
                Intent intent1 = new Intent();
                intent1.setClass(this, ImageChooseActivity.class);
                //选择图成功片数量
                intent1.putExtra("image_count",2);
                // The stored flag is "0" once the permission has been granted, either through
                // doNext or through the branch below, so later taps open the picker directly.
                if (spn.getString("","").equals("0")){
                    startActivityForResult(intent1, CHOOSE_IMAGE);
                    return;
                }
                // Without the flag, the permission is checked now; if it is missing, only a toast
                // is shown and nothing opens.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CustomToast.showToast(this,"请先获取访问设备上的照片、媒体内容、和文件权限",1000);
                } else {
                    editor.putString("","0");
                    editor.commit();
                    startActivityForResult(intent1, CHOOSE_IMAGE);
                }
                break;
            case R.id.nickname_rl:
                Intent intent2 = new Intent();
                intent2.setClass(this, ChangeNickNameActivity.class);
                startActivityForResult(intent2,UPDATE_NICKNAME);

                break;
            case R.id.userfk_rl:
                Intent intent3 = new Intent();
                intent3.setClass(this, CustomerFeedBackActivity.class);
                startActivity(intent3);
                break;

            case R.id.tuichu:
                zhuXiao();
                break;

            case R.id.loginpassword_rl:
                Intent intent4 = new Intent();
                intent4.setClass(this, UpdatePasswordActivity.class);
                startActivity(intent4);
                break;
            case R.id.paypassword_rl:
                //已设置交易密码则修改，否则设置
                if ("1".equals(PAY_PASSWORD)) {
                    startActivityForResult(new Intent(this, PayPasswordActivity.class), UPDATE_PAY_PASSWORD);
                } else startActivityForResult(new Intent(this, PayPasswordIndexActivity.class), SET_PAY_PASSWORD);
                break;
            case R.id.e_account_layout:

                if ("1".equals(isElectronic)){
                    startActivity(new Intent(this, ElectronicAccountActivity.class));
                } else getOpenEAccountHtml();

                break;

            case R.id.wholesale_layout:
                Intent wIntent;
                // -1 opens registration and any other value opens the result screen; after a
                // successful registration onActivityResult sets the status to 0, so the next tap
                // goes to the result screen.
                if (WHOLSALE_STATUS == -1) {
                    wIntent = new Intent(this, WholesaleRegisterActivity.class);
                } else wIntent = new Intent(this, WholesaleRegisterResultActivity.class);


                startActivityForResult(wIntent, 2019);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission request made in onCreate comes back here with
        // WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
        doNext(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK) {
            Map<String , String> imageMap = new HashMap<>();
            // The picker returns its selection as a map of strings under IMAGE_MAP, which is
            // copied into a HashMap here.
            imageMap.putAll((Map<String, String>) data.getSerializableExtra(IMAGE_MAP));
            //可选可不选，选一张
            Iterator<Map.Entry<String, String>> iter = imageMap.entrySet().iterator();
            // Every entry is visited and only the last value is kept; with one picked image that
            // value is its path, and with more the choice depends on HashMap order.
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                image_head = entry.getValue().toString();
            }
            startCropHeadActivity(image_head);
        } else if (requestCode == CROP_HEAD && resultCode == RESULT_OK) {
            // The avatar is shown from the cropped file before the upload finishes, so it changes
            // on screen even if the upload then fails.
            isHead = true;
            headPath = data.getStringExtra("head_path");
            Glide.with(this).load(headPath).into(img);
            sendMultipart(headPath);

        }else if (requestCode == UPDATE_NICKNAME && resultCode== 1){

            // The nickname screen reports a change with result code 1; the new name is read back
            // from storage and decrypted, not taken from the result intent.
            USER_NAME = AESEncryptor.decrypt(spn.getString("spn_member_name",""));
        }else if (requestCode == SET_PAY_PASSWORD && resultCode== 2000){
            Log.d("MyinfoActivity=====","password");
            // Only result 2000 refreshes PAY_PASSWORD; when it decrypts to "1", the next tap on
            // that row opens the change screen instead of the set screen.
            PAY_PASSWORD = AESEncryptor.decrypt(spn.getString("spn_pay_password",""));
        }else if (requestCode == 1 && resultCode == 1) {
            isElectronic = "1";
            showElctronic();
        } else if (requestCode == 2019 && resultCode == RESULT_OK) {
            WHOLSALE_STATUS = 0;

            editor.putInt("wholsale_status", WHOLSALE_STATUS);
            editor.apply();
            return;
        }
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, which is listed
        // first in the request from onCreate. "0" lets the image tap skip the check, and "1" makes
        // the tap check each time.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            //如果请求被取消，那么通常grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请成功，进行相应操作
                System.out.println("允许权限");
                editor.putString("","0");
                editor.commit();

            } else {
                //申请失败，可以继续向用户解释。
                editor.putString("","1");
                editor.commit();
            }
        }
    }

    /**
     * Second step of the avatar chain; its result returns as CROP_HEAD, with the cropped file path
     * under "head_path".
     */
    public void startCropHeadActivity(String uri) {
        Intent intent = new Intent();
        intent.setClass(this, MoreInfoCropHeadActivity.class);
        intent.putExtra("image_head",uri);
        //裁剪图片
        startActivityForResult(intent,CROP_HEAD);
    }


    public void zhuXiao() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否注销?");
        // Clears the stored login state, pay password, token and phone, then the values kept by
        // Preferences, before logging out; commit writes them synchronously before finish, and the
        // caller receives result code 2.
        mMaterialDialog.setPositiveButton("确定", view -> {

            editor.putBoolean("is_login", false);
            editor.putString("spn_pay_password","");
            editor.putString("spn_token","");
            editor.putString("spn_member_phone","");
            editor.commit();

            Preferences.saveUserToken("");
            Preferences.saveUserAccount("");

            LogoutHelper.logout();


            setResult(2);
            finish();
            mMaterialDialog.dismiss();
        });

        mMaterialDialog.setNegativeButton("取消", view -> {
            mMaterialDialog.dismiss();
        });

        mMaterialDialog.show();
    }

    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    private File file;
    /**
     * 上传头像
     */
    private void sendMultipart(String imageName) {

        // Dismissed on each failure path and after any reply that carries error_code; a successful
        // reply without error_code leaves it showing.
        progressDialogFragment.show(getFragmentManager(),"1");
        Log.d("MyinfoActivity====",imageName);
        file = new File(imageName);
        // Sends the token, plus the file as "pic" with the full path as its file name and
        // image/jpg as its type.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token",TOKEN)
                .addFormDataPart("pic",imageName, RequestBody.create(MEDIA_TYPE_JPG, file))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + "...")
                .url("https://shop.example//platformapi/index.php?act=user&op=changephoto")
                .post(requestBody)
                .build();

        // enqueue runs the call on OkHttp's threads, so the callbacks are off the main thread, and
        // success is passed to the handler to show the toast.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.d("MyinfoActivity====",str);

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("error_code")) {
                            // error_code "0" means success; any other code shows the server's msg.
                            if (jsonObject.getString("error_code").equals("0")) {
                                progressDialogFragment.dismiss();

                                handler.sendEmptyMessage(0);
                            } else {
                                Log.d("MyinfoActivity====","上传失败");
                                progressDialogFragment.dismiss();
                                showToask(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialogFragment.dismiss();
                        showToask("请求失败");
                    }
                } else {
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                }
            }
        });
    }
}
