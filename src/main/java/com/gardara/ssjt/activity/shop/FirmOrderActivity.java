/*
 * Runs the order confirmation screen. It loads the goods to buy and, when a delivery address is
 * known, the shipping fee for each store, then shows both below an address header, computes the
 * amount due, submits the order and opens PayActivity. Each server call runs on its own worker
 * thread, stores its parsed result in a field and posts a message code to handler, which does the
 * UI work on the main thread. The fee request must finish before the goods request, because case 0
 * merges the fees into the goods beans; message 7 chains the two. Address choices come back
 * through onActivityResult, and onResume rechecks whether the user has any address at all.
 */
package com.gardara.ssjt.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.adapter.shop.FirmOrderAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.AddressBean;
import com.gardara.ssjt.bean.shop.FirmOrderBean;
import com.gardara.ssjt.bean.shop.FirmOrderGoodsBean;
import com.gardara.ssjt.bean.shop.FirmOrderYfBean;
import com.gardara.ssjt.bean.shop.MessageBean;
import com.gardara.ssjt.bean.shop.OrderBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flow depends on message codes posted to handler: 0 means goods loaded, -1 and 10 mean a
 * toast of msgStr, 7 and 8 mean the fee call succeeded or failed, 9 means the order was created,
 * and 20 means the address list arrived.
 */
public class FirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLL;

    private ListView listView;

    /***
     * tag:FrimOrderAdapter
     */
    private List<FirmOrderBean> firmOrderBeanList;

    /**
     * Fee entries from the shipping fee request, matched to stores by store_id in case 0. It stays
     * null when that request never succeeded, and the total then carries no shipping.
     */
    private List<FirmOrderYfBean> firmOrderYfBeanList;

    private FirmOrderAdapter firmOrderAdapter;

    /**
     * Header row inflated from firm_order_head and added to the ListView. It holds both address
     * layouts, and only one of them is meant to be visible at a time.
     */
    private View vHead;

    private TextView firm_order_receiver_name;

    private TextView firm_order_receiver_telephone;

    private TextView firm_order_province;

    /***
     * field:ListViewHead中无收货地址时显示的控件，
     * 无收货地址时visible，否则gone。
     */
    private RelativeLayout firm_order_head_none_rl;

    /**
     * Shown when an address is filled in. Every place in this class that changes its visibility
     * sets firm_order_head_none_rl to the opposite value. The pay button treats a visible none
     * layout as "no address chosen".
     */
    private RelativeLayout getAddressRl;

    /***
     * field:底部控件
     */
    private TextView firm_order_pay_price;

    private TextView firm_order_pay_btn;

    private ProgressDialogFragment progressDialogFragment;

    /**
     * Written by the address list request. It is read only in case 20, to decide whether the
     * no-address layout must be shown.
     */
    private List<AddressBean> addressBeanList;

    /****
     *总价等于各商品单价x数量加运费
     */
    private double totalPrice = 0.00;

    /**
     * Taken from the launching intent and sent unchanged in the goods, fee and order requests.
     */
    private String goods_id;

    private String goods_num;

    private String area_info;

    private String address;

    private String address_id;

    private String name;

    private String telephone;

    private String order_id;

    /**
     * The formatted total set in case 0, handed to PayActivity together with order_id.
     */
    private String order_price;

    /**
     * Taken from the launching intent and forwarded as is to the order add request.
     */
    private String ifcart;


    public List<MessageBean> messageBeanList = new ArrayList<>();

    private List<OrderBean> list;//提交订单返回的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //收集活动
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_firm_order);

        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        goods_num = intent.getStringExtra("goods_num");
        area_info = intent.getStringExtra("area_info");
        address = intent.getStringExtra("address");
        name = intent.getStringExtra("name");
        address_id = intent.getStringExtra("address_id");
        telephone = intent.getStringExtra("telephone");
        ifcart = intent.getStringExtra("ifcart");
        initView();

        // The fee lookup needs an address. With all three values present, the fee request runs
        // first and chains into the goods request through message 7. Otherwise the goods are
        // loaded alone, and the total has no shipping.
        if (address_id != null && goods_id != null && goods_num != null) {
            Log.d("FirmOrderActivity====", "address_id====" + address_id + "goods_id====" + goods_id + "goods_num" + goods_num);
            postRequestOrderyf();
        } else {
            postRequest();
        }

    }

    /**
     * Builds the views. addHeaderView runs here, before case 0 sets the adapter, which older
     * Android versions require for list headers.
     */
    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        listView = findViewById(R.id.firm_order_listview);
        vHead = View.inflate(this, R.layout.firm_order_head, null);
        firm_order_head_none_rl = vHead.findViewById(R.id.firm_order_head_none_rl);
        firm_order_head_none_rl.setOnClickListener(this);
        getAddressRl = vHead.findViewById(R.id.firm_order_head_visible_rl);
        getAddressRl.setOnClickListener(this);

        // Uses the same three-value test as onCreate, so the filled-in address layout shows
        // exactly when a fee request was started.
        if (address_id != null && goods_id != null && goods_num != null) {
            firm_order_head_none_rl.setVisibility(View.GONE);
            getAddressRl.setVisibility(View.VISIBLE);
        } else {
            firm_order_head_none_rl.setVisibility(View.VISIBLE);
            getAddressRl.setVisibility(View.GONE);
        }
        /***
         * 收货人姓名
         */
        firm_order_receiver_name = vHead.findViewById(R.id.firm_order_receiver_name);
        firm_order_receiver_name.setText(name);
        firm_order_receiver_telephone = vHead.findViewById(R.id.firm_order_receiver_telephone);
        firm_order_receiver_telephone.setText(telephone);
        firm_order_province = vHead.findViewById(R.id.firm_order_province);
        // If either extra is missing, Java string concatenation puts the text "null" in its place.
        firm_order_province.setText(area_info + address);



        listView.addHeaderView(vHead);

        backLL = findViewById(R.id.firm_order_back_ll);
        backLL.setOnClickListener(this);
        /***
         * 底部控件
         */
        firm_order_pay_price = findViewById(R.id.firm_order_pay_price);
        firm_order_pay_btn = findViewById(R.id.firm_order_pay_btn);
        firm_order_pay_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firm_order_back_ll:
                onBackPressed();
                break;
            // Both address layouts open the same picker and differ only in tag and request code
            // (1000 or 2000). onActivityResult handles both results the same way when the result
            // code is 5000.
            case R.id.firm_order_head_none_rl:
                Intent intent = new Intent(FirmOrderActivity.this, ShippingAddressActivity.class);
                intent.putExtra("tag", "firmorder_normal");
                startActivityForResult(intent, 1000);
                break;
            case R.id.firm_order_head_visible_rl:
                Intent intent2 = new Intent(FirmOrderActivity.this, ShippingAddressActivity.class);
                intent2.putExtra("tag", "firmorder_rl");
                startActivityForResult(intent2, 2000);
                break;
            case R.id.firm_order_pay_btn:
                // The visible no-address layout is the only address check here. address_id itself
                // is not tested.
                if (firm_order_head_none_rl.getVisibility() == View.VISIBLE) {
                    CustomToast.showToast(this,"请选择收货地址",1000);
                    return;
                }
                // the goods have not arrived (or their fee request failed): nothing to order yet
                if (firmOrderBeanList == null) {
                    return;
                }
                postRequestOrder();
                break;
        }
    }


    /****
     *单独一个goods的时候用该方法请求数据，由okhttp完成
     */
    private void postRequest() {
        // Posts goods_id and goods_num to the goods list endpoint on a worker thread. On
        // error_code "0", the data array becomes firmOrderBeanList, one bean per store, and
        // message 0 follows. Any other code puts msg in msgStr and sends -1. A reply without
        // error_code sends no message and leaves the dialog showing.
        progressDialogFragment.show(getFragmentManager(), "1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("goods_id", goods_id)
                .add("goods_num", goods_num)
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example//platformapi/index.php?act=goods&op=list")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                String str = response.body().string();

                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    String recode = jsonObject.getString("error_code");
                    System.out.println("str===errorcode===" + recode);
                    if (recode.equals("0")) {

                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        // The list is assigned before the message is sent, so case 0 finds it
                        // filled.
                        firmOrderBeanList = gson.fromJson(String.valueOf(dataArray),
                                new TypeToken<List<FirmOrderBean>>() {
                                }.getType());
                        handler.sendEmptyMessage(0);
                        progressDialogFragment.dismiss();
                    } else {
                        msgStr = jsonObject.getString("msg");
                        progressDialogFragment.dismiss();
                        handler.sendEmptyMessage(-1);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                progressDialogFragment.dismiss();
                showToask("请求失败");
            } catch (JSONException e) {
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
     * Fetches the shipping fee for each store for the current address. No progress dialog is
     * shown. On error_code "0", the fee list is stored and message 7 starts the goods request. Any
     * other code shows msg and sends 8, which only logs, so the goods are not requested. A network
     * or parse failure only shows a toast.
     */
    private void postRequestOrderyf() {

        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("address_id", address_id)
                .add("goods_id", goods_id)
                .add("goods_num", goods_num)
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example//platformapi/index.php?act=order&op=shippingfee")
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
                    System.out.println("str===FirmOrderActivity" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        String recode = jsonObject.getString("error_code");
                        if (recode.equals("0")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            Gson gson = new Gson();

                            firmOrderYfBeanList = gson.fromJson(String.valueOf(dataArray),
                                    new TypeToken<List<FirmOrderYfBean>>() {
                                    }.getType());
                            handler.sendEmptyMessage(7);
                        } else {
                            showToask(jsonObject.getString("msg"));
                            handler.sendEmptyMessage(8);
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToask("请求失败");
                }
            }
        }).start();

    }

    /***
     * OkhttpClient请求
     */
    private void postRequestOrder() {
        // Creates the order for the current goods and address and, on success, triggers message 9
        // to open payment. The dialog is dismissed on every path except a reply without
        // error_code.
        progressDialogFragment.show(getFragmentManager(), "1");
        Log.e("FirmOrderActivity===", "goods_id" + goods_id + "goods_num" + goods_num + "address_id" + address_id + "ifcart=1");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("goods_id", goods_id);
        builder.add("goods_num", goods_num);
        builder.add("address_id", address_id);
        builder.add("ifcart", ifcart);
        // Adds a buyer note per store under the key pay_message[store_id]. For example, store 12
        // with the note "leave at door" is sent as pay_message[12]. Stores whose note is null add
        // no field.
        for (int i = 0; i < firmOrderBeanList.size(); i++) {
            if (firmOrderBeanList.get(i).getStore_message() != null) {
                builder.add("pay_message[" + firmOrderBeanList.get(i).getStore_id() + "]", firmOrderBeanList.get(i).getStore_message());
                Log.d("pay_message======", "pay_message[" + firmOrderBeanList.get(i).getStore_id() + "]" + firmOrderBeanList.get(i).getStore_message());
            }
        }
        RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://api.shop.example//platformapi/index.php?act=order&op=add")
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

                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        String recode = jsonObject.getString("error_code");
                        if (recode.equals("0")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            Gson gson = new Gson();
                            // The orders the server created. Case 9 joins their ids, so this must
                            // be set before message 9 is sent.
                            list = gson.fromJson(String.valueOf(dataArray),
                                    new TypeToken<List<OrderBean>>() {
                                    }.getType());
                            //去支付
                            handler.sendEmptyMessage(9);
                            progressDialogFragment.dismiss();
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(10);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    showToask("请求失败");
                }
            }
        }).start();
    }


    /***
     * field:请求获取到地址列表
     */
    private void postRequestGetAddressList() {
        // Loads the user's saved addresses, with token as the only parameter. Success sends 20 and
        // a nonzero code sends -1. Failures are only printed, so the header stays as it was.
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example//platformapi/index.php?act=user&op=get_address")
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
                    System.out.println("str===FirmOrderActivity".concat(str));
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        String recode = jsonObject.getString("error_code");
                        if (recode.equals("0")) {
                            addressBeanList = new ArrayList<>();
                            msgStr = jsonObject.getString("msg");

                            JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            addressBeanList = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<AddressBean>>() {
                            }.getType());
                            handler.sendEmptyMessage(20);
                        } else {
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shared message text. Worker threads set it just before sending -1 or 10, and the handler
     * shows it. It holds "error" until a reply supplies msg.
     */
    private String msgStr = "error";
    /**
     * A Handler built with no Looper argument binds to the thread that creates it. This field is
     * set up while the activity is constructed, so handleMessage runs on the main thread, where
     * views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Copies each store's fee onto its goods bean by matching store_id. If several
                    // fee entries match one store, the last one wins. Stores with no match keep
                    // whatever fell Gson parsed.
                    if(firmOrderYfBeanList!=null) {
                        for (int i = 0; i < firmOrderBeanList.size(); i++) {
                            for (int j = 0; j < firmOrderYfBeanList.size(); j++) {
                                if (firmOrderBeanList.get(i).getStore_id().equals(firmOrderYfBeanList.get(j).getStore_id())) {
                                    firmOrderBeanList.get(i).setFell(firmOrderYfBeanList.get(j).getFee());
                                    Log.d("FirmOrderActivity====", firmOrderYfBeanList.get(j).getFee()+"howmuch");
                                    Log.d("FirmOrderActivity====", firmOrderBeanList.get(i).getFell()+"howmuch");
                                }
                            }
                        }
                    }
                    // A new adapter is made on every load, so a reload after an address change
                    // replaces the old rows.
                    firmOrderAdapter = new FirmOrderAdapter(FirmOrderActivity.this);
                    listView.setAdapter(firmOrderAdapter);
                    firmOrderAdapter.setList(firmOrderBeanList);
                    // getTotalPrice adds into the totalPrice field rather than a local. Without
                    // this reset, a second load would add the new total on top of the old one.
                    totalPrice = 0.00;

                    getTotalPrice();

                    // order_price and the shown price use the same formatted string, so
                    // PayActivity receives exactly the amount on screen.
                    order_price = formatDouble(totalPrice);
                    firm_order_pay_price.setText("￥".concat(formatDouble(totalPrice)));
                    break;
                case -1:
                    System.out.println("msgStr=====" + msgStr);
                    CustomToast.showToast(FirmOrderActivity.this, msgStr, 1000);
                    break;
                // Fees are in, so the goods request can now run and find them when it reaches case
                // 0.
                case 7:
                    Log.d("FirmOrderActivity=====","handler7");
                    postRequest();
                    break;
                case 8:
                    Log.d("FirmOrderActivity=====","handler8");
                    break;
                // Joins all returned order ids with commas. For example, orders 101 and 102 give
                // "101,102". If the list is empty, order_id keeps its earlier value.
                case 9:
                    Log.d("FrmOrderActivity====", "come pay");
                    Intent intent = new Intent(FirmOrderActivity.this, PayActivity.class);
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            order_id = list.get(i).getOrder_id();
                        } else {
                            order_id = order_id + "," + list.get(i).getOrder_id();
                        }
                    }
                    //传递order_price和order_id两个参数
                    intent.putExtra("order_price", order_price);
                    intent.putExtra("order_id", order_id);
                    // Request code 1 lets onActivityResult close this screen once payment reports
                    // RESULT_OK.
                    startActivityForResult(intent, 1);

                    break;
                case 10:
                    //返回值显示
                    CustomToast.showToast(FirmOrderActivity.this, msgStr, 1000);
                    break;
                // Only switches to the no-address layout. A non-empty list leaves the header as it
                // is, so the filled-in layout is never shown from here.
                case 20:

                    if (addressBeanList == null) {
                        firm_order_head_none_rl.setVisibility(View.VISIBLE);
                        getAddressRl.setVisibility(View.GONE);
                    } else if (addressBeanList.size() == 0) {
                        firm_order_head_none_rl.setVisibility(View.VISIBLE);
                        getAddressRl.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }


    };

    /**
     * Sums every store's goods plus that store's fee into totalPrice and returns it. Stores whose
     * goods_info is null are skipped, fee included. For example, 3 units of a "xianshi" item with
     * lower_limit 2 and promotion_price 8.00 give 24.00, and a fee of "5" makes 29.00.
     */
    private double getTotalPrice() {
        for (int i = 0; i < firmOrderBeanList.size(); i++) {
            FirmOrderBean firmOrderBean = firmOrderBeanList.get(i);
            List<FirmOrderGoodsBean> firmOrderGoodsBeanList = firmOrderBean.getGoods_info();
            if (null != firmOrderGoodsBeanList) {
                Double subTotalFee = 0.0;
                for (FirmOrderGoodsBean firmOrderGoodsBean : firmOrderGoodsBeanList) {
                    // goods_count and every price are strings from the server. A non-numeric value
                    // makes parseInt or parseDouble throw on the main thread.
                    int buyCount = Integer.parseInt(firmOrderGoodsBean.getGoods_count());
                    if ("xianshi".equals(firmOrderGoodsBean.getPromotion_type())) {
                        // A "xianshi" item gets its promotion price only when the count reaches
                        // lower_limit. For example, 1 unit with lower_limit 2 is charged at
                        // goods_price.
                        if (buyCount >= Integer.parseInt(firmOrderGoodsBean.getLower_limit())) {
                            subTotalFee += buyCount * Double.parseDouble(firmOrderGoodsBean.getPromotion_price());
                        } else {
                            subTotalFee += buyCount * Double.parseDouble(firmOrderGoodsBean.getGoods_price());
                        }
                    }
                    else if ("groupbuy".equals(firmOrderGoodsBean.getPromotion_type())) {
                        // A "groupbuy" item is charged at promotion_price for any count.
                        subTotalFee += buyCount * Double.parseDouble(firmOrderGoodsBean.getPromotion_price());
                    } else {
                        // All other items use the wholesale price when checkWholesale accepts the
                        // item, and goods_price otherwise.
                        if (checkWholesale(firmOrderGoodsBean)) {
                            subTotalFee += Integer.parseInt(firmOrderGoodsBean.getGoods_count()) * Double.parseDouble(firmOrderGoodsBean.getGoods_wholesale_price());
                        } else {
                            subTotalFee += Integer.parseInt(firmOrderGoodsBean.getGoods_count()) * Double.parseDouble(firmOrderGoodsBean.getGoods_price());
                        }
                    }
                }
                // The store fee is added only when case 0 set it. Goods loaded without a fee
                // request count without shipping.
                if(firmOrderBean.getFell()!=null){
                    totalPrice =totalPrice+subTotalFee+Double.parseDouble(firmOrderBean.getFell());
                }else{
                    totalPrice+=subTotalFee;
                }
            }
        }
        return totalPrice;
    }

    /**
     * Accepts the wholesale price only when WHOLSALE_STATUS is 10, both wholesale fields are
     * non-empty and positive, and the count reaches the start number. The emptiness tests come
     * first, so the short-circuit && keeps parse calls away from empty strings. For example,
     * startnum "5", count "6" and price "7.50" qualify, while count "4" does not.
     */
    private boolean checkWholesale(FirmOrderGoodsBean firmOrderGoodsBean) {
        return WHOLSALE_STATUS == 10 &&
                !TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_price()) &&
                !TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_startnum()) &&
                Double.parseDouble(firmOrderGoodsBean.getGoods_wholesale_price()) > 0 &&
                Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum()) > 0 &&
                Integer.parseInt(firmOrderGoodsBean.getGoods_count()) >= Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum());
    }
    /**
     * field:接收数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 5000 from the address picker carries the chosen address. Result RESULT_OK from
        // PayActivity closes this screen.
        super.onActivityResult(requestCode, resultCode, data);

        //获取地址
        if (requestCode == 1000 && resultCode == 5000) {
            // The new address replaces the fields read in onCreate, so later fee and order
            // requests use it.
            area_info = data.getStringExtra("area_info");
            address = data.getStringExtra("address");
            name = data.getStringExtra("name");
            address_id = data.getStringExtra("address_id");
            telephone = data.getStringExtra("telephone");
            Log.d("FirmOrderActivity====", area_info+ address+ name+ address_id+telephone);
            if (address_id != null && goods_id != null && goods_num != null) {
                firm_order_head_none_rl.setVisibility(View.GONE);
                getAddressRl.setVisibility(View.VISIBLE);
                firm_order_receiver_name.setText(name);
                firm_order_receiver_telephone.setText(telephone);
                firm_order_province.setText(area_info + address);
            } else {
                firm_order_head_none_rl.setVisibility(View.VISIBLE);
                getAddressRl.setVisibility(View.GONE);
            }


            // Fees depend on the address, so they are fetched again. Their success chains into a
            // fresh goods load and a new total.
            postRequestOrderyf();
        }
        if (requestCode == 2000 && resultCode == 5000) {
            area_info = data.getStringExtra("area_info");
            address = data.getStringExtra("address");
            name = data.getStringExtra("name");
            address_id = data.getStringExtra("address_id");
            telephone = data.getStringExtra("telephone");
            Log.d("FirmOrderActivity====", area_info+ address+ name+ address_id+telephone);
            if (address_id != null && goods_id != null && goods_num != null) {
                firm_order_head_none_rl.setVisibility(View.GONE);
                getAddressRl.setVisibility(View.VISIBLE);
                firm_order_receiver_name.setText(name);
                firm_order_receiver_telephone.setText(telephone);
                firm_order_province.setText(area_info + address);
            } else {
                firm_order_head_none_rl.setVisibility(View.VISIBLE);
                getAddressRl.setVisibility(View.GONE);
            }

            postRequestOrderyf();
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //回退处理
            setResult(RESULT_OK);
            // Passes RESULT_OK back to whatever opened this screen before closing.
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the address picker and after
        // payment, so the no-address check is repeated each time.
        super.onResume();
        //请求获取到地址列表
        postRequestGetAddressList();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除
        ActivityCollector.removeActivity(this);
    }

    /**
     * Rounds to two decimals with HALF_UP and always prints both digits. For example, 29 gives
     * "29.00" and 0.125 gives "0.13".
     */
    public  static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }
}
