/*
 * Shows one points-exchange order, loaded by the "orderId" extra, and lets the user cancel it,
 * confirm receipt or view its shipping. getData fetches the order on a worker thread, stores the
 * order, address and first product fields, then sends handler message 0, which fills the views and
 * records point_orderid. cancelOrder and getExpress send that point_orderid, so they depend on a
 * load having reached the handler first. A successful cancel or confirmation sends message 2,
 * which runs getData again to show the new state. Order state "20" offers cancelling, "30" offers
 * confirming receipt, and any other state hides the button.
 */
package com.gardara.ssjt.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.activity.my.ExpressActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.IntegralOrderDetailsBean;
import com.gardara.ssjt.bean.my.ExpressBean;
import com.gardara.ssjt.util.log.LogUtil;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分订单详情页面
 */
public class IntegralOrderDetailsActivity extends BaseActivity {

    private LinearLayout mBack;
    private TextView mState, mName, mAddress, mGoodsName, mGoodsIntegral, mGoodsNum,
            mTotalIntegral, mOrderNumber, mCreateTime, mFinishTime, mCancel, mSee;
    private ImageView mGoodsImage;
    private RelativeLayout mFinish, mGoods;

    /**
     * Id taken from the intent and sent by getData.
     */
    private String orderId;
    /**
     * These goods fields hold the first entry of prod_list as strings; only that entry is shown.
     */
    private String goodsId;
    private String goodsName;
    private String goodsIntegral;
    private String goodsNum;
    private String goodsImage;
    /**
     * One dialog instance, shown before each request and dismissed on each outcome of it.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Written by getData's worker thread and read by the handler and by the cancel button.
     */
    private IntegralOrderDetailsBean.DataBean.OrderInfoBean orderInfoBean;
    private IntegralOrderDetailsBean.DataBean.OrderaddressInfoBean orderaddressInfoBean;
    /**
     * Server order id copied from orderInfoBean in handler case 0; cancelOrder and getExpress both
     * send it.
     */
    private String point_orderid;
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order_details);
        ActivityCollector.addActivity(this);

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        progressDialogFragment = new ProgressDialogFragment();
        initView();
        initListener();
        initData();

    }

    private void initView() {

        mBack = (LinearLayout) findViewById(R.id.order_details_back_ll);
        mState = (TextView) findViewById(R.id.order_state);
        mName = (TextView) findViewById(R.id.receiver_name);
        mAddress = (TextView) findViewById(R.id.receiver_address);
        mGoodsImage = (ImageView) findViewById(R.id.goods_show);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsIntegral = (TextView) findViewById(R.id.goods_integral);
        mGoodsNum = (TextView) findViewById(R.id.goods_num);
        mTotalIntegral = (TextView) findViewById(R.id.total_integral);
        mOrderNumber = (TextView) findViewById(R.id.order_number);
        mCreateTime = (TextView) findViewById(R.id.create_time);
        mFinishTime = (TextView) findViewById(R.id.finish_time);
        mFinish = (RelativeLayout) findViewById(R.id.finish_layout);
        mCancel = (TextView) findViewById(R.id.cancel);
        mGoods = (RelativeLayout) findViewById(R.id.goods_layout);
        mSee = (TextView) findViewById(R.id.query_express);

    }

    private void initListener() {

        mBack.setOnClickListener(v -> {
            finish();
        });

        // Opens the goods page with the id from the most recent load.
        mGoods.setOnClickListener(v -> {
            Intent intent = new Intent(this, IntegralCommodityActivity.class);
            intent.putExtra("id", goodsId);
            startActivity(intent);
        });

        mSee.setOnClickListener(v -> {
            getExpress();
        });

        //取消兑换（20）、确认收货（30），同兑换记录
        mCancel.setOnClickListener(v -> {
            // State "20" picks the cancel texts and op cancel_order; any other state picks the
            // receipt texts and op receiving_order. Example: state "30" shows the title 确认收货 and
            // posts to receiving_order.
            boolean cancel = orderInfoBean.getPoint_orderstate().equals("20");
            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setTitle(cancel ? "取消兑换" : "确认收货").setMessage(cancel ? "确定取消兑换?" : "是否收到货物?").setPositiveButton("确定", v1 -> {
                mMaterialDialog.dismiss();
                cancelOrder("https://shop.example//platformapi/index.php?act=pointshop&op=" + (cancel ? "cancel_order" : "receiving_order"));
            }).setNegativeButton("取消", v2 -> mMaterialDialog.dismiss());
            mMaterialDialog.show();
        });
    }

    /*
    取消（确认）兑换，成功后重新加载
     */
    private void cancelOrder(String url) {
        // Dismissed in both callbacks, before the response body is read.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", point_orderid)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // A success only triggers a reload through handler message 2; a missing
                    // "error_code" throws JSONException and shows the failure toast.
                    if ("0".equals(object.getString("error_code"))) {
                        handler.sendEmptyMessage(2);
                    } else {
                        showToask(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToask("请求失败");
                }
            }
        });
    }


    private void initData() {
        getData();

    }

    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:

                // Must be stored before the cancel or express buttons can send a request.
                point_orderid = orderInfoBean.getPoint_orderid();

                mState.setText(orderInfoBean.getPoint_orderstatetext());
                mName.setText(orderaddressInfoBean.getPoint_truename());
                // Area info and street address are joined with no separator.
                mAddress.setText(orderaddressInfoBean.getPoint_areainfo() + orderaddressInfoBean.getPoint_address());
                // The default image is shown while loading and when loading fails.
                GlideApp.with(this).load(goodsImage).placeholder(R.mipmap.default_list).error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL).into(mGoodsImage);
                mGoodsName.setText(goodsName);
                mGoodsIntegral.setText(goodsIntegral + "积分");
                mGoodsNum.setText("x " + goodsNum);
                // Total is unit points times quantity. Example: "150" and "2" give 合计:300积分.
                mTotalIntegral.setText("合计:" + Integer.valueOf(goodsIntegral) * Integer.valueOf(goodsNum) + "积分");
                mOrderNumber.setText(orderInfoBean.getPoint_ordersn());
                mCreateTime.setText(orderInfoBean.getPoint_addtime());
                //订单完成
                if (!orderInfoBean.getPoint_finnshedtime().isEmpty()) {
                    mFinish.setVisibility(View.VISIBLE);
                    mFinishTime.setText(orderInfoBean.getPoint_finnshedtime());
                }
                //物流
                if (!orderInfoBean.getPoint_shipping_ecode().isEmpty()) {
                    mSee.setVisibility(View.VISIBLE);
                }
                //控制按钮显示
                if (orderInfoBean.getPoint_orderstate().equals("20")) {
                    mCancel.setText("取消订单");
                    mCancel.setBackgroundResource(R.drawable.rect_gray);
                } else if (orderInfoBean.getPoint_orderstate().equals("30")) {
                    mCancel.setText("确认收货");
                    mCancel.setTextColor(getResources().getColor(R.color.button_bgcolor));
                    mCancel.setBackgroundResource(R.drawable.rect_orange);
                } else {
                    mCancel.setVisibility(View.GONE);
                }


                break;
            case 2:
                // Sent after a successful cancel or confirmation so the page reloads and shows the
                // new state.
                getData();
                break;
        }
        return false;
    });

    public void getData() {
        // Shown from the calling thread and dismissed later from the worker thread.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", orderId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=pointshop&op=pointorder_info")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String str = response.body().string();

                LogUtil.i("Mr.zhou", str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    if (jsonObject.getString("error_code").equals("0")) {

                        JSONObject jsonObjectItem = jsonObject.getJSONObject("data");

                        JSONObject order_info = jsonObjectItem.getJSONObject("order_info");
                        JSONObject orderaddress_info = jsonObjectItem.getJSONObject("orderaddress_info");
                        // prod_list needs at least one entry; when it is empty, getJSONObject(0)
                        // throws and the broad catch below shows the failure toast.
                        JSONArray prod_list = jsonObjectItem.getJSONArray("prod_list");
                        Gson gson = new Gson();

                        orderInfoBean = gson.fromJson(String.valueOf(order_info), IntegralOrderDetailsBean.DataBean.OrderInfoBean.class);
                        orderaddressInfoBean = gson.fromJson(String.valueOf(orderaddress_info), IntegralOrderDetailsBean.DataBean.OrderaddressInfoBean.class);

                        // get(...).toString() gives a string whatever JSON type the value has.
                        goodsId = prod_list.getJSONObject(0).get("point_goodsid").toString();
                        goodsName = prod_list.getJSONObject(0).get("point_goodsname").toString();
                        goodsIntegral = prod_list.getJSONObject(0).get("point_goodspoints").toString();
                        goodsNum = prod_list.getJSONObject(0).get("point_goodsnum").toString();
                        goodsImage = prod_list.getJSONObject(0).get("point_goodsimage").toString();

                        // The handler fills the views later on the main thread.
                        handler.sendEmptyMessage(0);
                        progressDialogFragment.dismiss();

                    } else {
                        msgStr = jsonObject.getString("msg");
                        progressDialogFragment.dismiss();
                        showToask(msgStr);
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            } catch (Exception e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }
        }).start();
    }

    /**
     * 获取快递信息
     */
    private void getExpress() {
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("order_id", point_orderid)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=pointshop&op=get_express")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                showToask("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before the body is read, so the dialog closes even when reading fails.
                progressDialogFragment.dismiss();
                // the body is read here, on the worker thread, and shown on the main thread
                String body;
                try {
                    // The body is read here because string() blocks, so it cannot run inside the
                    // runOnUiThread block.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToask("暂无物流信息");
                    return;
                }
                runOnUiThread(() -> {
                    // Status is checked after the body is read; a non-2xx response only shows the
                    // failure toast.
                    if (response.isSuccessful()) {
                        try {
                            LogUtil.d("Mr.zhou", body);
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(body);
                            if ("0".equals(object.getString("error_code"))) {
                                // "data" must hold a JSON array of express entries; the parsed
                                // list is sent to ExpressActivity only when it has at least one
                                // entry.
                                List<ExpressBean> expressList = gson.fromJson(object.getString("data"), new TypeToken<List<ExpressBean>>() {
                                }.getType());
                                if (expressList.size() > 0) {
                                    Intent intent = new Intent(IntegralOrderDetailsActivity.this, ExpressActivity.class);
                                    intent.putExtra("express_list", (Serializable) expressList);
                                    startActivity(intent);
                                } else {
                                    showToask("暂无物流消息");
                                }
                            } else {
                                showToask(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToask("暂无物流信息");
                        }

                    } else {
                        showToask("请求失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late reload or fill does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
