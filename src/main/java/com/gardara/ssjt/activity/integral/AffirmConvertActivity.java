/*
 * Confirms a points-shop redemption: onCreate reads the goods and, when present, the delivery
 * address from the launching Intent, initView picks which of two address panels shows, and
 * initData fills the summary and the total points. The pay button posts the order from a
 * background thread, which reports back through handler with what 9 for success or 10 for failure,
 * the latter showing msgStr. Visibility of selectAddress is the shared flag for "no usable
 * address": pay refuses while it is visible, and initView and onActivityResult set it from whether
 * addressId, goodsId and goodsNum are all non-null.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AffirmConvertActivity extends BaseActivity {

    private String goodsId; // 商品ID
    private String goodsNum; // 商品数量
    private String areaInfo; // 所在地区
    private String address; // 详细地址
    private String name; // 收货人姓名
    private String phone; // 收货人电话
    private String addressId; //收货人地址ID
    private String goodsImage; //商品图片
    private String goodsName; //商品名称
    private String goodsIntegral; //商品积分

    private LinearLayout mBack;
    private RelativeLayout selectAddress;
    private RelativeLayout addressNow;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private TextView mGoodsNmae;
    private TextView mGoodsNum;
    private TextView mGoodsIntegral;
    private TextView mPay;
    private TextView mPrice;
    private EditText mMessage;
    private ImageView mGoodsImage;  //商品图片

    /**
     * Written by the request thread just before it sends what 10, and shown by the handler; stays
     * "error" until a request fails.
     */
    private String msgStr = "error"; //Toask信息

    private ProgressDialogFragment progressDialogFragment;

    /**
     * Runs on the thread that created the activity. what 9 shows success, opens the redemption
     * record page, then calls ActivityCollector.finishAll; the record page's own onCreate, which
     * also registers with ActivityCollector, runs only after this message returns, so it is not
     * yet registered when finishAll runs. what 10 shows msgStr for 1000 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9: //兑换成功
                    Toast.makeText(AffirmConvertActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AffirmConvertActivity.this, ConvertRecordActivity.class);
                    AffirmConvertActivity.this.startActivity(intent);

                    ActivityCollector.finishAll();
                    break;
                case 10:
                    CustomToast.showToast(AffirmConvertActivity.this, msgStr, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_convert);

        ActivityCollector.addActivity(this);

        // Extras absent from the Intent stay null; a null goods_num or goodsIntegral later makes
        // initData throw, and a null address_id leaves the address chooser showing.
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goods_id");
            goodsNum = getIntent().getStringExtra("goods_num");
            areaInfo = getIntent().getStringExtra("area_info");
            address = getIntent().getStringExtra("address");
            name = getIntent().getStringExtra("name");
            phone = getIntent().getStringExtra("telephone");
            addressId = getIntent().getStringExtra("address_id");
            goodsImage = getIntent().getStringExtra("goodsImage");
            goodsName = getIntent().getStringExtra("goodsName");
            goodsIntegral = getIntent().getStringExtra("goodsIntegral");
        }

        // Created once and reused by every order request.
        progressDialogFragment = new ProgressDialogFragment();

        // Order matters: initView reads addressId taken from the extras, and initData writes into
        // the views initView looked up.
        initView();
        initListener();

        initData();
    }

    private void initView() {
        mBack = findViewById(R.id.back_layout);
        selectAddress = findViewById(R.id.select_address);
        addressNow = findViewById(R.id.address_now);
        mName = findViewById(R.id.receiver_name);
        mPhone = findViewById(R.id.receiver_phone);
        mAddress = findViewById(R.id.address);
        mGoodsNmae = findViewById(R.id.goods_name);
        mGoodsIntegral = findViewById(R.id.goods_integral);
        mGoodsNum = findViewById(R.id.goods_num);
        mPay = findViewById(R.id.goods_pay);
        mPrice = findViewById(R.id.goods_price);
        mMessage = findViewById(R.id.message);
        mGoodsImage = findViewById(R.id.goods_image);

        // The three ids are what an order needs; with all present the filled address panel shows,
        // otherwise the chooser does, which also blocks pay.
        if (addressId != null && goodsId != null && goodsNum != null) {
            selectAddress.setVisibility(View.GONE);
            addressNow.setVisibility(View.VISIBLE);
        } else {
            selectAddress.setVisibility(View.VISIBLE);
            addressNow.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        mBack.setOnClickListener(v -> finish());

        // Pay is gated on the chooser panel's visibility, not on the fields, so that visibility
        // must stay in step with addressId.
        mPay.setOnClickListener(v -> {
            if (selectAddress.getVisibility() == View.VISIBLE) {
                CustomToast.showToast(AffirmConvertActivity.this, "请选择收货地址", 1000);
            } else {
                postRequestOrder();
            }
        });

        //尚无收货地址时选择地址
        selectAddress.setOnClickListener(v -> {
            // Request 1000 is for the first choice of address; onActivityResult handles it exactly
            // like 2000.
            Intent intent = new Intent(AffirmConvertActivity.this, ShippingAddressActivity.class);
            intent.putExtra("tag", "firmorder_normal");
            startActivityForResult(intent, 1000);
        });

        //更换地址
        addressNow.setOnClickListener(v -> {
            // Request 2000 is for replacing an address already shown.
            Intent intent = new Intent(AffirmConvertActivity.this, ShippingAddressActivity.class);
            intent.putExtra("tag", "firmorder_rl");
            startActivityForResult(intent, 2000);
        });
    }

    private void initData() {
        mName.setText(name);
        mPhone.setText(phone);
        mAddress.setText(areaInfo + address);

        mGoodsNmae.setText(goodsName);
        mGoodsNum.setText("x" + goodsNum);
        mGoodsIntegral.setText("所需积分: " + goodsIntegral + "积分");

        //显示商品图片
        GlideApp.with(this)
                .load(goodsImage)
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mGoodsImage);

        // Total cost is quantity times unit points, both parsed from the extras: goods_num "2" and
        // goodsIntegral "150" give "300积分". Either one null or non-numeric throws
        // NumberFormatException here.
        mPrice.setText(Integer.valueOf(goodsNum) * Integer.valueOf(goodsIntegral) + "积分");
    }

    private void postRequestOrder() {
        // Shown before the thread starts; every branch of the thread dismisses it before sending
        // its message.
        progressDialogFragment.show(getFragmentManager(), "1");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("pgid", goodsId);
        builder.add("quantity", goodsNum);
        builder.add("address_options", addressId);
        // The buyer's optional note; an empty string when nothing was typed.
        builder.add("pcart_message", mMessage.getText().toString());
        final Request request = new Request.Builder()
                .url("https://shop.example//platformapi/index.php?act=pointshop&op=pointsorder")
                .post(builder.build())
                .build();

        // The call blocks, so it runs off the main thread, and results come back only through
        // handler messages.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status is turned into an IOException so it ends in the same failure
                // path as network errors.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();

                JSONObject jsonObject = new JSONObject(str);
                // error_code 0 means the order was placed; any other code carries the server's
                // text in msg. A body without error_code sends no message.
                if (jsonObject.has("error_code")) {
                    int recode = jsonObject.getInt("error_code");
                    if (recode == 0) {
                        progressDialogFragment.dismiss();

                        handler.sendEmptyMessage(9); //下单成功
                    } else {
                        progressDialogFragment.dismiss();

                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(10);

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                // All three failure kinds collapse to the same generic text.
                msgStr = "请求失败";
                handler.sendEmptyMessage(10);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                msgStr = "请求失败";
                handler.sendEmptyMessage(10);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                msgStr = "请求失败";
                handler.sendEmptyMessage(10);
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
        选择地址1
         */
        if (requestCode == 1000 && resultCode == 5000) {
            // Results count only with resultCode 5000; other codes, such as backing out of the
            // chooser, leave the current address untouched.
            areaInfo = data.getStringExtra("area_info");
            address = data.getStringExtra("address");
            name = data.getStringExtra("name");
            addressId = data.getStringExtra("address_id");
            phone = data.getStringExtra("telephone");

            // Same rule as initView: the address panel shows only when addressId, goodsId and
            // goodsNum are all set.
            if (addressId != null && goodsId != null && goodsNum != null) {
                selectAddress.setVisibility(View.GONE);
                addressNow.setVisibility(View.VISIBLE);
                mName.setText(name);
                mPhone.setText(phone);
                mAddress.setText(areaInfo + address);
            } else {
                selectAddress.setVisibility(View.VISIBLE);
                addressNow.setVisibility(View.GONE);
            }
        }

        /*
        选择地址2
         */
        if (requestCode == 2000 && resultCode == 5000) {
            // Handled identically to request 1000.
            areaInfo = data.getStringExtra("area_info");
            address = data.getStringExtra("address");
            name = data.getStringExtra("name");
            addressId = data.getStringExtra("address_id");
            phone = data.getStringExtra("telephone");

            if (addressId != null && goodsId != null && goodsNum != null) {
                selectAddress.setVisibility(View.GONE);
                addressNow.setVisibility(View.VISIBLE);
                mName.setText(name);
                mPhone.setText(phone);
                mAddress.setText(areaInfo + address);
            } else {
                selectAddress.setVisibility(View.VISIBLE);
                addressNow.setVisibility(View.GONE);
            }
        }

        // Passes RESULT_OK on to this activity's own caller and closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops messages still queued at destruction so none of them shows a toast or starts the
        // record page afterwards.
        handler.removeCallbacksAndMessages(null);
    }

}
