/*
 * Shows the electronic-account balance and a six-entry menu of account actions. getBalance runs on
 * each onResume, so the balance is fetched again on return from another screen. It fills tvBalance
 * and the balance field, or opens a web page if the server answers with HTML. Each menu position
 * is sent to its own endpoint through post, which sends the token together with the shared amount
 * field. The recharge and withdraw entries first collect an amount in a dialog, and withdraw
 * checks it against the last fetched balance. HTML answers from post open
 * ElectronicAccountWebActivity, titled with the label of the tapped entry.
 */
package com.gardara.ssjt.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.view.CustomDialog;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicAccountActivity extends BaseActivity  {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.menu_list) ListView menuList;
    @BindView(R.id.tv_balance) TextView tvBalance;
    /**
     * The label order matches positions 0 to 5 in onItemClick. post also indexes this array by
     * position to get the web page title, so the array and the switch must stay in the same order.
     */
    private String[] menus = {"电子账户中心", "电子账户充值", "电子账户提现",
                            "电子账户银行卡绑定", "电子账户银行卡变更", "电子账户银行卡解绑"};
    private ProgressDialogFragment progressDialogFragment;
    /**
     * amount holds the last value typed in either dialog, starts as an empty string, and is sent
     * by every post call, including the entries that show no dialog. balance is the server's
     * string and starts at "0.00" until getBalance succeeds.
     */
    private String amount = "", balance = "0.00";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_account);
        ButterKnife.bind(this);

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menus);
        menuList.setAdapter(arrayAdapter);

        progressDialogFragment = new ProgressDialogFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The balance is fetched in onResume rather than onCreate, so it is requested again each
        // time the screen returns to the foreground.
        getBalance();
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.menu_list)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.menu_list:
                // Positions 0, 3, 4 and 5 post at once. Positions 1 and 2 first ask for an amount
                // in a CustomDialog.
                switch (i) {
                    case 0:
                        post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_center", i);
                        break;
                    case 1:
                        View v = LayoutInflater.from(this).inflate(R.layout.edit_text_layout, null);
                        final EditText editText = v.findViewById(R.id.amount);
                        new CustomDialog(this)
                                .setTitle("提示")
                                .setView(v)
                                .setCloseListener(new CustomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        // A cancelled dialog does nothing and leaves amount
                                        // unchanged.
                                        if (confirm) {
                                            amount = editText.getText().toString();
                                            if (TextUtils.isEmpty(amount)) {
                                                showToask("请输入充值金额");
                                            } else {
                                                post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_chongzhi", i);
                                            }
                                        }
                                    }
                                })
                                .show();
                        break;
                    case 2:
                        View putForwardView = LayoutInflater.from(this).inflate(R.layout.edit_text_layout, null);
                        final EditText et = putForwardView.findViewById(R.id.amount);
                        // Uses the same layout as recharge but shows the withdraw hint.
                        et.setHint("请输入提现金额");
                        new CustomDialog(this)
                                .setTitle("提示")
                                .setView(putForwardView)
                                .setCloseListener(new CustomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            amount = et.getText().toString();
                                            if (TextUtils.isEmpty(amount)) {
                                                showToask("请输入提现金额");
                                            } else {
                                                double dBalance = Double.parseDouble(balance);
                                                double dAmount;
                                                try {
                                                    dAmount = Double.parseDouble(amount);
                                                } catch (NumberFormatException e) {
                                                    dAmount = 0; // e.g. a lone "."
                                                }
                                                // The amount must lie in (0, balance]. For example,
                                                // with a balance of 100.00, 100 passes, while 100.01
                                                // and 0 are rejected. Before the balance arrives,
                                                // balance is 0.00, so any amount is rejected.
                                                if (dAmount <= 0 || dAmount > dBalance) {
                                                    showToask("提现金额应该大于0小于" + dBalance);
                                                } else {
                                                    post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_tixian", i);
                                                }
                                            }
                                        }
                                    }
                                })
                                .show();
                        break;
                    case 3:
                        post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_card_banding", i);
                        break;
                    case 4:
                        post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_jiesuankabiangeng", i);
                        break;
                    case 5:
                        post("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_card_jiebang", i);
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void post(String url, final int position) {
        // The dialog is shown here and dismissed in both callbacks below.
        progressDialogFragment.show(getFragmentManager(), "1");
        FormBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("amount", amount)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialogFragment.dismiss();
                showToask(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                progressDialogFragment.dismiss();
                // The body is read on the background thread. The final response is captured so
                // that run() can still check its status.
                final String tmp = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                Log.d("result", tmp);
                                JSONObject object = new JSONObject(tmp);
                                String errorCode = object.getString("error_code");
                                // Only error_code "0" counts as success. A success whose data_type
                                // is anything other than "html" has no visible effect.
                                if ("0".equals(errorCode)) {
                                    String dataType = object.getString("data_type");
                                    String data = object.getString("data");
                                    if ("html".equals(dataType)) {
                                        startActivity(new Intent(ElectronicAccountActivity.this, ElectronicAccountWebActivity.class)
                                                .putExtra("data", data)
                                                .putExtra("title", menus[position])
                                        );
                                    }
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged, with no toast.
                                e.printStackTrace();
                            }
                        } else {
                            showToask("请求失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows no progress dialog. An "html" answer opens the web page without a title, and a "json"
     * answer reads the balance.
     */
    private void getBalance() {
        FormBody formBody = new FormBody.Builder()
                .add("token", TOKEN).build();
        Request request = new Request.Builder()
                .url("https://www.shop-api.example//platformapi/index.php?act=user&op=cccb_member_electronic_balance")
                .post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToask(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String tmp = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                Log.d("result", tmp);
                                JSONObject object = new JSONObject(tmp);
                                String errorCode = object.getString("error_code");
                                if ("0".equals(errorCode)) {
                                    String dataType = object.getString("data_type");
                                    if ("html".equals(dataType)) {
                                        String data = object.getString("data");
                                        startActivity(new Intent(ElectronicAccountActivity.this, ElectronicAccountWebActivity.class).putExtra("data", data));
                                    } else if ("json".equals(dataType)) {
                                        JSONObject dataObject = object.getJSONObject("data");
                                        // The balance is kept as a string for the withdraw check
                                        // and is displayed with a yen sign in front.
                                        balance = dataObject.getString("balance");
                                        tvBalance.setText("￥" + balance);
                                    }
                                } else {
                                    String msg = object.getString("msg");
                                    showToask(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToask("请求失败");
                        }
                    }
                });
            }
        });
    }
}
