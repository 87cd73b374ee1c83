/*
 * Shows an order's total from the launching intent and lets the user pick between two payment
 * buttons. On submit it posts the token, pay method and order ids to the pay endpoint on a worker
 * thread. The reply comes back to the UI thread as a handler message code: 3 opens
 * PayWebViewActivity with the returned HTML, and -21 asks the user to open an electronic account.
 * The worker stores the HTML in customHtml for the handler to read. When the web page returns
 * RESULT_OK under request code 2018, this activity also returns RESULT_OK and finishes.
 */
package com.gardara.ssjt.activity.shop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.ActivityCollector;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomDialog;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "PayActivity";
    /**
     * payMethod is set just before a request is posted. customHtml holds the HTML from a
     * successful union-pay reply and is read by the handler's case 3.
     */
    private String order_id,order_price, payMethod,isElectronic,customHtml;
    private LinearLayout  order_pay_back_ll;
    private ImageButton order_pay_imgbtn_wechact;
    private ImageButton order_pay_imgbtn_yinlian;
    private Button bt_payment;
    private TextView order_pay_price;
    private boolean typetag = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ssddd");
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Comma split of order_id, e.g. "12,15" gives {"12","15"}; the request itself sends the
     * unsplit string.
     */
    private String[] orderidList;
    /**
     * Filled by postPay from the reply's data.token_id.
     */
    private String token_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_pay);
        progressDialogFragment = new ProgressDialogFragment();
        Intent intent = getIntent();
        // The caller must supply order_id, because split below throws NullPointerException on a
        // missing extra.
        order_price = intent.getStringExtra("order_price");
        order_id = intent.getStringExtra("order_id");
        orderidList = order_id.split(",");
        order_pay_price = (TextView) findViewById(R.id.order_pay_price);
        order_pay_price.setText(" ¥ " + order_price);
        order_pay_back_ll = (LinearLayout) findViewById(R.id.order_pay_back_ll);
        order_pay_back_ll.setOnClickListener(this);
        order_pay_imgbtn_wechact = (ImageButton) findViewById(R.id.order_pay_imgbtn_wechact);
        order_pay_imgbtn_wechact.setOnClickListener(this);
        order_pay_imgbtn_yinlian = (ImageButton) findViewById(R.id.order_pay_imgbtn_yinlian);
        order_pay_imgbtn_yinlian.setOnClickListener(this);
        bt_payment = (Button) findViewById(R.id.bt_payment);
        bt_payment.setOnClickListener(this);
        //默认选中银联
        order_pay_imgbtn_yinlian.setSelected(true);

    }
    @Override
    public void onClick(View v) {
        // The two payment buttons act as a pair: the union-pay one starts selected, and every
        // WeChat tap flips both, so exactly one stays selected.
        switch (v.getId()) {
            // Tapping WeChat twice returns to the default union-pay choice. Tapping the union-pay
            // button falls to default and changes nothing.
            case R.id.order_pay_imgbtn_wechact://微信
                if (order_pay_imgbtn_wechact.isSelected()) {
                    order_pay_imgbtn_wechact.setSelected(false);
                    order_pay_imgbtn_yinlian.setSelected(true);
                } else {
                    order_pay_imgbtn_wechact.setSelected(true);
                    order_pay_imgbtn_yinlian.setSelected(false);
                }
                break;
            case R.id.order_pay_back_ll://返回
                onBackPressed();
                break;
            case R.id.bt_payment://提交支付
                // Only the union-pay selection sends a request, with method "cccb". With WeChat
                // selected this button does nothing.
                if (order_pay_imgbtn_yinlian.isSelected()) {
                    payMethod = "cccb";//银联
                    postPayKuaijie(payMethod);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the progress dialog, builds the form, then runs the blocking call on a new thread.
     * Each outcome dismisses the dialog before reporting.
     */
    private void postPayKuaijie(String payMethod) {
        progressDialogFragment.show(getFragmentManager(),"1");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("pay_method", payMethod);
        builder.add("order_id", order_id);
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=pay&op=pay")
                .post(builder.build())
                .build();
        // execute() blocks, so it runs off the main thread. Results reach the UI only through
        // handler messages.
        new Thread(()-> {
            try {
                Response response = client.newCall(request).execute();
                // Network, HTTP and JSON failures close the progress dialog and say "请求失败".
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    String recode = jsonObject.getString("error_code");
                    // error_code is compared as a string, and on "0" the data field is taken as a
                    // string of HTML, not as an object.
                    if (recode.equals("0")) {
                        // customHtml is written before message 3 is sent, so the handler reads the
                        // new page when it builds the intent.
                        customHtml = jsonObject.getString("data");
                        Log.d("PayActivity======",customHtml);
                        progressDialogFragment.dismiss();
                        handler.sendEmptyMessage(3);
                    } else if(recode.equals("-21")){
                        progressDialogFragment.dismiss();
                        handler.sendEmptyMessage(-21);
                    } else {
                       //失败
                        progressDialogFragment.dismiss();
                        // The handler has no case for -1: other error codes show the server's msg here.
                        showToask(jsonObject.getString("msg"));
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

    //支付接口  微信
    private void postPay(String payMethod) {
        progressDialogFragment.show(getFragmentManager(),"1");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", TOKEN);
        builder.add("pay_method", payMethod);
        builder.add("order_id", order_id);
        Log.e("pay", "PAY_METHOD==" + payMethod + "order_id=" + order_id);
        Request request = new Request.Builder()
                .url("https://www.shop.example//platformapi/index.php?act=pay&op=pay")
                .post(builder.build())
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    System.out.println("str===PayActivity" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        String recode = jsonObject.getString("error_code");
                        if (recode.equals("0")) {
                            if (jsonObject.has("data")) {
                                JSONObject jsonPay = jsonObject.getJSONObject("data");
                                token_id = jsonPay.getString("token_id");
                                progressDialogFragment.dismiss();
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            //失败
                            progressDialogFragment.dismiss();
                            showToask(jsonObject.getString("msg"));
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
            }
        }).start();
    }
    /**
     * Shows a progress dialog before running, returns null from doInBackground, and then calls
     * postPay after dismissing the dialog.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        private String accessToken;

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        public GetPrepayIdTask() {

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(PayActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // postPay reads the payMethod field as it stands when the task finishes.
            postPay(payMethod);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String,String> doInBackground(Void... params) {
            return null;
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, so
     * these cases run on the UI thread. Codes other than -21, 3 and 0 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -21://未开通电子账户
                    new CustomDialog(PayActivity.this).setTitle("提示")
                            .setMessage("没有开通电子账户，请开通")
                            .setNegativeButton("取消")
                            .setPositiveButton("开通")
                            .setCloseListener(new CustomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // Only the confirm button calls getOpenEAccountHtml; cancel
                                    // just closes the dialog.
                                    if(confirm){
                                        getOpenEAccountHtml();
                                    }
                                }
                            })
                            .show();
                    break;
                case 3://快捷支付 银联
                    Intent intent = new Intent(PayActivity.this, PayWebViewActivity.class);
                    intent.putExtra("customHtml", customHtml);
                    // Request code 2018 is matched in onActivityResult.
                    startActivityForResult(intent, 2018);
                    break;
                case 0://微信
                    Log.d("PayActivity====", "wechat");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付成功  通知关闭
        if(requestCode == 2018 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
