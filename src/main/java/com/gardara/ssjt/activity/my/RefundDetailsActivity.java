/*
 * Shows the details of one refund, found by the refund_id passed in the intent. onCreate binds the
 * views and calls postRequest, which fetches the record on a worker thread and turns its "data"
 * object into a RefundDetailsBean with Gson. The worker stores the bean and the server message in
 * fields and posts to handler. The handler fills the text views on the main thread (message 0) or
 * shows the message (message -1). The image row opens RefundImageListActivity with the bean's
 * picture list once it has been loaded and is not empty.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.RefundDetailsBean;
import com.gardara.ssjt.imagebrowse.RefundImageListActivity;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout refund_details_back_ll;
    private TextView refund_details_tkbh;
    private TextView refund_details_tkyy;
    private TextView refund_details_tkje;
    private TextView refund_details_shzt;
    private TextView refund_details_sjbz;
    private TextView refund_details_ptqr;
    private TextView refund_details_ptbz;
    private TextView refund_message_news;
    private RelativeLayout refund_image_rl;

    /**
     * Read from the intent in onCreate and sent as the only key besides the token.
     */
    private String refund_id;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Stays null until a successful reply is parsed; onClick checks for null before reading its
     * picture list.
     */
    private RefundDetailsBean refundDetailsBean;
    /**
     * Written by the worker thread before it posts to handler, and read there on the main thread.
     */
    private String msgStr;

    /**
     * Created in a field initializer with no Looper, so it runs on the main thread and can touch
     * views that the worker thread must not.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Copies each field of the parsed bean into its label; the amount gets a "¥"
                    // prefix.
                    refund_details_tkbh.setText(refundDetailsBean.getRefund_sn());
                    refund_details_tkyy.setText(refundDetailsBean.getReason_info());
                    refund_details_tkje.setText("¥"+refundDetailsBean.getRefund_amount());
                    refund_details_shzt.setText(refundDetailsBean.getSeller_state());
                    refund_details_sjbz.setText(refundDetailsBean.getSeller_message());
                    refund_details_ptqr.setText(refundDetailsBean.getAdmin_state());
                    refund_details_ptbz.setText(refundDetailsBean.getAdmin_message());
                    refund_message_news.setText(refundDetailsBean.getBuyer_message());
                    Log.d("image",""+refundDetailsBean.getPic_list().size());
                    break;
                case  -1:
                    CustomToast.showToast(RefundDetailsActivity.this,msgStr,1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        refund_id = getIntent().getStringExtra("refund_id");
        initView();
        // Runs after initView, because the worker needs progressDialogFragment and the handler
        // fills the views bound there.
        postRequest();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        refund_details_back_ll = (LinearLayout) findViewById(R.id.refund_details_back_ll);
        refund_details_back_ll.setOnClickListener(this);
        refund_details_tkbh = (TextView) findViewById(R.id.refund_details_tkbh);
        refund_details_tkyy = (TextView) findViewById(R.id.refund_details_tkyy);
        refund_details_tkje = (TextView) findViewById(R.id.refund_details_tkje);
        refund_details_shzt = (TextView) findViewById(R.id.refund_details_shzt);
        refund_details_sjbz = (TextView) findViewById(R.id.refund_details_sjbz);
        refund_details_ptqr = (TextView) findViewById(R.id.refund_details_ptqr);
        refund_details_ptbz = (TextView) findViewById(R.id.refund_details_ptbz);
        refund_message_news = (TextView) findViewById(R.id.refund_message_news);
        refund_image_rl = (RelativeLayout) findViewById(R.id.refund_image_rl);
        refund_image_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.refund_details_back_ll:
                onBackPressed();
                break;
            case R.id.refund_image_rl:
                // The row opens the image list only after the details have loaded with at least
                // one picture; otherwise it shows "暂无凭证".
                if(refundDetailsBean != null && refundDetailsBean.getPic_list().size()>0){
                    Intent intent = new Intent(this, RefundImageListActivity.class);
                    intent.putStringArrayListExtra("pic_list",refundDetailsBean.getPic_list());
                    startActivity(intent);
                }else {
                    CustomToast.showToast(this,"暂无凭证",1000);
                }
                break;
        }
    }

    /**
     * The progress dialog is dismissed in the two error_code branches below. A failed call, a
     * non-2xx status (thrown as an IOException) or a reply that is not JSON dismisses it in the
     * catch blocks and shows "请求失败".
     */
    private void postRequest() {

        progressDialogFragment.show(getFragmentManager(), "1");
            // The form holds the session token and the refund id.
            RequestBody formBody = new FormBody.Builder()
                    .add("token", TOKEN)
                    .add("refund_id", refund_id)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://www.shop.example//platformapi/index.php?act=order&op=refunddetail")
                    .post(formBody)
                    .build();

        // execute() blocks, so the request runs on its own thread, and view updates go back
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if(!response.isSuccessful()){

                        throw new IOException("Unexpected code " + response);
                    }
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    if(jsonObject.has("error_code")){
                        if(jsonObject.getString("error_code").equals("0")){
                            progressDialogFragment.dismiss();
                            JSONObject object = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            // String.valueOf turns the "data" object back into JSON text, which
                            // Gson maps onto RefundDetailsBean.
                            refundDetailsBean = gson.fromJson(String.valueOf(object), RefundDetailsBean.class);
                            msgStr = jsonObject.getString("msg");
                            // msgStr is set here as well, although message 0 displays only the
                            // bean's fields.
                            handler.sendEmptyMessage(0);
                        }else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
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
                }

            }
        }).start();
    }
}
