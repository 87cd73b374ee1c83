/*
 * Lets the user pick an express company and then get a result from ExpressNoActivity, returning
 * both to the caller. getExpressCompany fetches the company list during onCreate and fills the
 * list view. Tapping a company stores its id and starts ExpressNoActivity with request code 1. On
 * RESULT_OK, the id is added to the returned Intent as "express_id", and this activity finishes
 * with that Intent as its own result.
 */
package com.gardara.ssjt.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.my.ExpressCompanyListAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.my.ExpressCompanyBean;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCompanyListActivity extends BaseActivity {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.express_company_list_view) ListView expressCompanyListView;
    private ExpressCompanyListAdapter adapter;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Set when a row is tapped and read in onActivityResult, so it holds the company tapped most
     * recently.
     */
    private String expressId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_company_list_layout);
        ButterKnife.bind(this);
        init();

        getExpressCompany();
    }

    protected void init() {
        progressDialogFragment = new ProgressDialogFragment();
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

    @OnItemClick(R.id.express_company_list_view)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.express_company_list_view:
                // The bean is taken from the adapter by position i, and its id is kept for the
                // result.
                expressId = ((ExpressCompanyBean) adapterView.getAdapter().getItem(i)).getId();
                Intent intent = new Intent(this, ExpressNoActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome leaves this list open so the user can pick again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The Intent returned by ExpressNoActivity is reused, so its extras reach this
            // activity's caller along with express_id.
            data.putExtra("express_id", expressId);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * 获取列表
     */
    private void getExpressCompany() {
        // The dialog is dismissed in both callbacks, whatever the outcome.
        progressDialogFragment.show(getFragmentManager(), "1");
        //POST参数构造
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN).build();
            Request request = new Request.Builder()
                .url("https://www.shop-api.example//platformapi/index.php?act=order&op=express_list")
                .post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the dialog. The list stays empty and no message
                // is shown.
                progressDialogFragment.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialogFragment.dismiss();
                String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status outside 2xx is ignored, with no toast.
                        if (response.isSuccessful()) {
                            try {
                                Log.d("express", str);
                                Gson gson = new Gson();
                                JSONObject object = new JSONObject(str);
                                if ("0".equals(object.getString("error_code"))) {
                                    List<ExpressCompanyBean> expressList = gson.fromJson(object.getString("data"), new TypeToken<List<ExpressCompanyBean>>(){}.getType());
                                    // Each successful load builds a new adapter from the parsed
                                    // list.
                                    adapter = new ExpressCompanyListAdapter(ExpressCompanyListActivity.this, expressList);
                                    expressCompanyListView.setAdapter(adapter);
                                } else {
                                    showToask(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Missing fields or malformed JSON show a no-data toast instead of
                                // the list.
                                e.printStackTrace();
                                showToask("暂无物流信息");
                            }
                        }
                    }
                });
            }
        });
    }
}
