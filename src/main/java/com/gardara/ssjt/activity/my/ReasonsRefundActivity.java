/*
 * Loads the refund reasons from the server as soon as the screen is created and lets the user pick
 * one. postRequest shows a progress dialog and fetches on a background thread. Gson maps the
 * reply's data array into list, and message 0 tells handler, on the main thread, to bind that list
 * to the ListView through ReasonsRefundAdapter. Tapping a row returns its reason text and id to
 * the caller with RESULT_OK and closes the screen.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.shop.ReasonsRefundAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.ReasonsRefundBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReasonsRefundActivity extends BaseActivity {

    private RelativeLayout reason_refund_top_rl;
    private ListView reason_refund_listview;
    private ReasonsRefundAdapter reasonsRefundAdapter;
    /**
     * Replaced as a whole by the worker thread, then read on the main thread by handler and the
     * item listener; row positions equal indices here because the adapter is built from this same
     * list.
     */
    private List<ReasonsRefundBean> list;
    private ProgressDialogFragment progressDialogFragment;
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reasons_refund);
        initView();
        // initView must run first, because postRequest uses the progressDialogFragment created
        // there.
        postRequest();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        reason_refund_top_rl = (RelativeLayout) findViewById(R.id.reason_refund_top_rl);
        reason_refund_top_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reason_refund_listview = (ListView) findViewById(R.id.reason_refund_listview);
        reason_refund_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes list directly. The chosen row's text and id go back under the
                // keys reasons_refund and reason_id.
                intent.putExtra("reasons_refund", list.get(position).getReason_info());
                intent.putExtra("reason_id", list.get(position).getReason_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.d("ReasonsRefundActivity=====", list.size() + "");
                    // A new adapter is built each time message 0 arrives; the log line above
                    // records how many reasons were parsed.
                    reasonsRefundAdapter = new ReasonsRefundAdapter(ReasonsRefundActivity.this,list);
                    reason_refund_listview.setAdapter(reasonsRefundAdapter);
                    break;
                case -1:
                    CustomToast.showToast(ReasonsRefundActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    private void postRequest() {
        progressDialogFragment.show(getFragmentManager(), "1");
        // The form is empty, so this POST carries no parameters, not even a token.
        RequestBody formBody = new FormBody.Builder()
                .build();
        final Request request = new Request.Builder()
                .url("http://www.shop.example//platformapi/index.php?act=order&op=refundreason")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            progressDialogFragment.dismiss();
                            // data must be a JSON array; if it is missing or of another type,
                            // getJSONArray throws a JSONException, which the failure branch below
                            // handles.
                            JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            // The array is turned back into text for Gson. The TypeToken subclass
                            // keeps the element type ReasonsRefundBean, which a plain List.class
                            // would lose, so each entry becomes a bean.
                            list = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<ReasonsRefundBean>>() {
                            }.getType());
                            handler.sendEmptyMessage(0);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    // On failure this file calls showToask from the base activity directly, rather
                    // than sending message -1 as the server-error branch does.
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
