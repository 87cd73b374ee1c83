/*
 * Shows one points-shop item and starts its redemption. onCreate posts the item id with the token
 * on a worker thread; the reply fills goodsBean, goodsBody and storage, and message 0 of the
 * handler paints them on the UI thread. The quantity stepper keeps the amount between 1 and
 * storage. Redeeming first fetches the user's addresses and keeps the default one; message 1 then
 * opens AffirmConvertActivity with the item, quantity and address. Message 2 shows the server's
 * msg. The screen adds itself to ActivityCollector so the flow can close it later.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.AddressBean;
import com.gardara.ssjt.bean.IntergalListBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商品详情页面
 */
public class IntegralCommodityActivity extends BaseActivity {

    private LinearLayout mBack;
    private ImageView mGoodsImage;
    private TextView mGoodsName, mGoodsIntegral, mGoodsPrice, mGoodsStorage, mGoodsBody;
    private TextView mReduce, mNum, mAdd, mConvert;

    /**
     * Read from the "id" extra and sent as the "id" form field.
     */
    private String goodsId; //积分商品ID
    private IntergalListBean goodsBean;
    private String goodsBody;
    /**
     * Stays 0 until the detail reply is parsed. Until then the + button shows the stock toast.
     */
    private int storage = 0;

    //默认收货地址
    private String areaInfo, address, name, phone, addressId;

    /**
     * Written by the worker thread before it sends message 2, then read by the handler for the
     * toast.
     */
    private String msgStr;
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Created with the activity on the main thread, so this callback runs there. The worker
     * threads leave their data in fields and send only a message code.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0: //商品详情
                mGoodsName.setText(goodsBean.getPgoods_name());
                mGoodsIntegral.setText(goodsBean.getPgoods_points() + "积分");
                mGoodsPrice.setText("市场价：￥" + goodsBean.getPgoods_price());
                mGoodsStorage.setText("库存：" + goodsBean.getPgoods_storage() + "件");
                mGoodsBody.setText(goodsBody);
                GlideApp.with(this).load(goodsBean.getPgoods_image())
                        .placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(mGoodsImage);
                break;
            case 1: //收货地址取回后去确认兑换
                Intent intent = new Intent(this, AffirmConvertActivity.class);
                intent.putExtra("goods_id", goodsId);
                // The quantity is read from the stepper text at the moment the address reply
                // arrives.
                intent.putExtra("goods_num", mNum.getText().toString());
                intent.putExtra("area_info", areaInfo);
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                intent.putExtra("telephone", phone);
                intent.putExtra("address_id", addressId);
                intent.putExtra("goodsImage", goodsBean.getPgoods_image());
                intent.putExtra("goodsName", goodsBean.getPgoods_name());
                intent.putExtra("goodsIntegral", goodsBean.getPgoods_points());
                startActivity(intent);
                break;
            case 2:
                CustomToast.showToast(this, msgStr, 1000);
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_commodity);
        ActivityCollector.addActivity(this);

        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("id");
        }
        progressDialogFragment = new ProgressDialogFragment();

        initView();
        initListener();
        getData();
    }

    private void initView() {
        mBack = findViewById(R.id.back_layout);
        mGoodsImage = findViewById(R.id.goods_image);
        mGoodsName = findViewById(R.id.goods_name);
        mGoodsIntegral = findViewById(R.id.goods_integral);
        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsStorage = findViewById(R.id.goods_storage);
        mGoodsBody = findViewById(R.id.goods_body);
        mReduce = findViewById(R.id.num_reduce);
        mNum = findViewById(R.id.goods_num);
        mAdd = findViewById(R.id.num_add);
        mConvert = findViewById(R.id.goods_convert);
    }

    private void initListener() {
        mBack.setOnClickListener(v -> finish());

        mAdd.setOnClickListener(v -> {
            // The number is read back from the TextView, which only the stepper writes. For
            // example, with stock 3 and 3 shown, + shows a toast instead of going to 4.
            int num = Integer.parseInt(mNum.getText().toString());
            if (num < storage) {
                mNum.setText(String.valueOf(num + 1));
            } else {
                CustomToast.showToast(this, "不能超过库存数量", 1000);
            }
        });

        mReduce.setOnClickListener(v -> {
            int num = Integer.parseInt(mNum.getText().toString());
            // Keeps the quantity at 1 or more.
            if (num > 1) {
                mNum.setText(String.valueOf(num - 1));
            } else {
                CustomToast.showToast(this, "兑换数量不能低于1件", 1000);
            }
        });

        //立即兑换
        mConvert.setOnClickListener(v -> {
            // Ignores taps until the detail reply has been parsed into goodsBean.
            if (goodsBean == null) {
                return;
            }
            // Stock 0 means nothing is left to redeem. Otherwise the address lookup runs, and its
            // reply, not this click, opens the confirm page.
            if (storage < 1) {
                CustomToast.showToast(this, "该商品已兑换完", 1000);
            } else {
                getAddress();
            }
        });
    }

    /**
     * 积分商品详情
     */
    private void getData() {
        // The dialog is dismissed on the worker thread once the reply body has been parsed as
        // JSON.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("id", goodsId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=pointshop&op=pinfo")
                .post(formBody)
                .build();
        // The network call runs off the UI thread. The worker only fills fields and then posts a
        // message code to handler.
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                progressDialogFragment.dismiss();
                // An error_code of "0" means success; any other code shows the server's msg
                // through message 2.
                if (jsonObject.getString("error_code").equals("0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Gson maps the data object onto the bean, and pgoods_body is read separately
                    // from the same object.
                    goodsBean = new Gson().fromJson(String.valueOf(data), IntergalListBean.class);
                    goodsBody = data.optString("pgoods_body");
                    // Parsed from the bean's string. A non-numeric value throws and is caught
                    // below, so message 0 is never sent and the details stay unshown.
                    storage = Integer.parseInt(goodsBean.getPgoods_storage());
                    handler.sendEmptyMessage(0);
                } else {
                    msgStr = jsonObject.getString("msg");
                    handler.sendEmptyMessage(2);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 取默认收货地址，没有时到确认兑换页面再选
     */
    private void getAddress() {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=user&op=get_address")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                progressDialogFragment.dismiss();
                if (jsonObject.getString("error_code").equals("0")) {
                    List<AddressBean> addressBeanList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<List<AddressBean>>() {
                            }.getType());
                    // If several entries are marked default, the last one wins. If none is, the
                    // address fields keep their earlier values, which are null on the first try.
                    for (AddressBean bean : addressBeanList) {
                        if ("1".equals(bean.getIs_default())) {
                            areaInfo = bean.getArea_info();
                            address = bean.getAddress();
                            name = bean.getTrue_name();
                            phone = bean.getMob_phone();
                            addressId = bean.getAddress_id();
                        }
                    }
                }
                // Sent whether or not error_code is "0", so the confirm page opens even when no
                // address was found.
                handler.sendEmptyMessage(1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, so a reply that arrives after the screen closes neither touches
        // views nor opens the confirm page.
        handler.removeCallbacksAndMessages(null);
    }
}
