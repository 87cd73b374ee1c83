/*
 * Shows one order's details. onCreate reads the order_id extra and builds the views, then
 * postRequest fetches the order on a worker thread, parses its order_info into orderDetailBean and
 * posts message 0 to handler. The handler fills the views on its own thread and shows the refund,
 * return and express buttons that the order's flags allow. Refund and return both read the same
 * orderDetailBean and open RefundActivity for a result; a RESULT_OK reply closes this screen with
 * RESULT_OK as well. Express lookup is a separate asynchronous request whose records open
 * ExpressActivity.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.adapter.my.OrderDetailsAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.ExpressBean;
import com.gardara.ssjt.bean.my.GoodsListBean;
import com.gardara.ssjt.bean.my.OrderDetailBean;
import com.gardara.ssjt.bean.shop.RefundBean;
import com.gardara.ssjt.util.DateUtils;
import com.gardara.ssjt.util.log.LogUtil;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 *
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout order_details_back_ll;
    private TextView order_details_store_name;
    private TextView order_details_order_number_context;
    private TextView order_details_freight;
    private TextView order_details_pay_money;
    private TextView order_details_order_create_date_context;
    private TextView order_details_receiver;
    private TextView order_details_address;
    private TextView order_details_order_finish_date_context;
    private TextView order_details_payment;
    private TextView order_details_order_state;
    private ListView listView;
    private TextView order_details_tk;
    private TextView queryExpress;
    private TextView orderTip;
    private TextView order_details_th;

    /**
     * Order key read from the launching intent. It is sent with both requests and forwarded to
     * RefundActivity, and it is null if the extra is absent.
     */
    private String order_id;
    private OrderDetailsAdapter orderDetailsAdapter;
    private OrderDetailBean orderDetailBean;

    /**
     * Rows shown in the list: the order's goods followed by its zengpin entries, rebuilt on each
     * message 0. List positions index into it.
     */
    private List<GoodsListBean> goodsList;
    private ProgressDialogFragment pf;
    private ImageView kefu;

    /**
     * Refund rows handed to RefundActivity. It is cleared and refilled on each refund or return
     * click, so repeated clicks do not pile up entries.
     */
    ArrayList<RefundBean> listObj= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        order_id = getIntent().getStringExtra("order_id");
        LogUtil.d("Mr.li",order_id);
        // initView must run first because it creates pf, which postRequest shows at once.
        initView();
        postRequest();
    }

    private void initView() {
        pf = new ProgressDialogFragment();
        order_details_back_ll = findViewById(R.id.order_details_back_ll);
        order_details_back_ll.setOnClickListener(this);
        order_details_store_name = findViewById(R.id.order_details_store_name);
        order_details_order_number_context = findViewById(R.id.order_details_order_number_context);
        order_details_freight = findViewById(R.id.order_details_freight);
        order_details_pay_money = findViewById(R.id.order_details_pay_money);
        order_details_order_create_date_context = findViewById(R.id.order_details_order_create_date_context);
        order_details_receiver = findViewById(R.id.order_details_receiver);
        order_details_address = findViewById(R.id.order_details_address);
        order_details_order_finish_date_context = findViewById(R.id.order_details_order_finish_date_context);
        order_details_payment = findViewById(R.id.order_details_payment);
        order_details_order_state = findViewById(R.id.order_details_order_state);
        listView = findViewById(R.id.order_details_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(OrderDetailsActivity.this,GoodsNewsWebActivity.class);
                // position indexes the combined goodsList, so a zengpin row also opens its own
                // getAppGoodsUrl page. The adapter is set only in message 0, after goodsList has
                // been filled, so no row can be clicked before then.
                intent.putExtra("url",goodsList.get(position).getAppGoodsUrl());
                startActivity(intent);
            }
        });
        order_details_tk = findViewById(R.id.order_details_tk);
        order_details_tk.setOnClickListener(this);
        queryExpress = findViewById(R.id.query_express);
        queryExpress.setOnClickListener(this);
        orderTip = findViewById(R.id.order_tip);
        order_details_th = findViewById(R.id.order_details_th);
        order_details_th.setOnClickListener(this);
        kefu = findViewById(R.id.kefu);
        kefu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_details_back_ll:
                onBackPressed();
                break;
            case R.id.order_details_tk:
                // The two buttons share one flow and differ only in the refund_type they pass: "1"
                // for order_details_tk and "2" for order_details_th.
                refundReturnGoods("1");
                break;
            case R.id.order_details_th:
                refundReturnGoods("2");
                break;
            case R.id.query_express:
                getExpress();
                break;
            case R.id.kefu:
                call("4000000000");
                break;
        }
    }

    /**
     * Copies the image, name, count and price of each getGoodsList entry into listObj, then opens
     * RefundActivity with that list plus the store name, order amount, order id and refundType.
     * Only regular goods are copied, not the zengpin entries shown in the list. orderDetailBean
     * must already be loaded; the buttons that call this are made visible only in handler message
     * 0. Request code 1000 is the one onActivityResult checks.
     */
    private void refundReturnGoods(String refundType){
        if(listObj!=null){
            listObj.clear();
        }
        for(int i=0;i<orderDetailBean.getGoodsList().size();i++){
            RefundBean refundBean = new RefundBean();
            refundBean.setGoods_img(orderDetailBean.getGoodsList().get(i).getImage240Url());
            refundBean.setGoods_name(orderDetailBean.getGoodsList().get(i).getGoodsName());
            refundBean.setGoods_num(orderDetailBean.getGoodsList().get(i).getGoodsNum());
            refundBean.setGoods_price(orderDetailBean.getGoodsList().get(i).getGoodsPrice());
            listObj.add(refundBean);
        }

        Intent intent = new Intent(OrderDetailsActivity.this,RefundActivity.class);
        Log.d("OrderDetailsActivity==",listObj.size()+"");
        intent.putExtra("listobj",listObj);
        intent.putExtra("store_name",orderDetailBean.getStoreName());
        intent.putExtra("goods_price",orderDetailBean.getOrderAmount());
        intent.putExtra("order_id",order_id);
        intent.putExtra("refund_type",refundType);
        startActivityForResult(intent,1000);
    }
    /**
     * Created during field initialisation on the thread that builds the activity, so messages
     * posted from postRequest's worker thread are handled on that thread, where views may be
     * touched. Only what 0 has a case; any other value just returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Log.d("OrderDetailsActivity==","hand");
                    order_details_store_name.setText(orderDetailBean.getStoreName());
                    order_details_order_number_context.setText(orderDetailBean.getOrderSn());
                    order_details_freight.setText("￥ "+orderDetailBean.getShippingFee());
                    order_details_pay_money.setText("￥ "+orderDetailBean.getOrderAmount());
                    // goodsList is created lazily, then cleared before both lists are appended.
                    // For example, 2 goods and 1 gift give 3 rows, with the gift at position 2.
                    if(goodsList==null){
                        goodsList = new ArrayList<>();
                    }
                    goodsList.clear();
                    goodsList.addAll(orderDetailBean.getGoodsList());
                    goodsList.addAll(orderDetailBean.getZengpinList());
                    orderDetailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this,goodsList);
                    listView.setAdapter(orderDetailsAdapter);
                    // getAddTime must be a numeric timestamp string for Long.parseLong; DateUtils
                    // formats the result.
                    order_details_order_create_date_context.setText(DateUtils.timeStampToStr(Long.parseLong(orderDetailBean.getAddTime())));
                    order_details_receiver.setText(orderDetailBean.getExtendOrderCommon().getReciverName());
                    order_details_address.setText(orderDetailBean.getExtendOrderCommon().getReciverInfo().getAddress());
                    order_details_payment.setText("线上支付");
                    // A finish time of "0" is treated as unset, so the field keeps its layout
                    // text; any other value is parsed like the creation time.
                    if(!orderDetailBean.getFinnshedTime().equals("0"))
                    order_details_order_finish_date_context.setText(DateUtils.timeStampToStr(Long.parseLong(orderDetailBean.getFinnshedTime())));
                    order_details_order_state.setText(orderDetailBean.getStateDesc());
                    // A locked order shows neither refund button; otherwise each button appears by
                    // its own flag. Nothing here hides them again.
                    if(!orderDetailBean.isIfLock()){
                        if(orderDetailBean.isIfRefundCancel()){
                            order_details_tk.setVisibility(View.VISIBLE);
                        }
                        if(orderDetailBean.isIfRefundReturn()){
                            order_details_th.setVisibility(View.VISIBLE);
                        }
                    }
                    // Express lookup is offered only when isIfDeliver is true.
                    if(orderDetailBean.isIfDeliver()){
                        queryExpress.setVisibility(View.VISIBLE);
                    }
                    break;

            }
            return false;
        }
    });
    /**
     * Loads the order as a POST form carrying the token and order_id. execute blocks, so the call
     * runs on a new thread, and results reach the views only through handler. Each outcome path
     * dismisses pf.
     */
    private void postRequest() {
        pf.show(getFragmentManager(),"1");
        RequestBody formBody = new FormBody.Builder()
                .add("token",TOKEN)
                .add("order_id",order_id)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi//index.php?act=order&op=order_detail")
                .post(formBody)
                .build();
        new Thread(()-> {
                try {
                    Response  response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        pf.dismiss();
                        String str= response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        LogUtil.i("Mr.li",str);
                        // Only error_code "0" leads to reading order_info, which Gson maps onto
                        // OrderDetailBean. A reply without error_code does nothing beyond closing
                        // the dialog.
                        if (jsonObject.has("error_code")) {
                            String error_code = jsonObject.getString("error_code");
                            if(error_code.equals("0")){
                                JSONObject jsonObjectItem = jsonObject.getJSONObject("order_info");
                                Gson gson = new Gson();
                                orderDetailBean = gson.fromJson(String.valueOf(jsonObjectItem),OrderDetailBean.class);
                                // orderDetailBean is assigned before the message is sent, so
                                // handler reads the new value.
                                handler.sendEmptyMessage(0);
                            }else {
                                showToask(jsonObject.getString("msg"));
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } else{
                        pf.dismiss();
                        showToask("请求失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    pf.dismiss();
                    showToask("请求失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    pf.dismiss();
                    showToask("请求失败");
                }catch (Exception e){
                    e.printStackTrace();
                    pf.dismiss();
                    showToask("请求失败");
                }
        }).start();
    }

    /**
     * Asks for the order's shipment records. Unlike postRequest, it uses enqueue, so OkHttp runs
     * the call off the main thread and invokes the callback there.
     */
    private void getExpress(){
        pf.show(getFragmentManager(),"1");
        RequestBody formBody = new FormBody.Builder()
                .add("token",TOKEN)
                .add("order_id",order_id)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=order&op=get_express")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only closes the dialog; no message is shown.
                pf.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pf.dismiss();
                // The body is read on the callback thread because string() does blocking IO; only
                // the parsing and navigation move to the UI thread.
                String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx reply ends here with nothing shown beyond the closed dialog.
                        if(response.isSuccessful()){
                            try {
                                LogUtil.d("Mr.li",body);
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(body);
                                String error_code = object.getString("error_code");
                                if("0".equals(error_code)){
                                    String data = object.getString("data");
                                    // data holds JSON text that Gson turns into ExpressBean
                                    // objects. The TypeToken is needed because the List's element
                                    // type is erased at runtime.
                                    List<ExpressBean> express_list = gson.fromJson(data,new TypeToken<List<ExpressBean>>(){}.getType());
                                    Intent intent = new Intent(OrderDetailsActivity.this,ExpressActivity.class);
                                    // The cast to Serializable lets the list go into the intent
                                    // under the key express_list.
                                    intent.putExtra("express_list", (Serializable) express_list);
                                    startActivity(intent);
                                }else{
                                    showToask(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToask("暂无物流信息");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the refund request (code 1000) passes the result on and closes
        // this screen.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
