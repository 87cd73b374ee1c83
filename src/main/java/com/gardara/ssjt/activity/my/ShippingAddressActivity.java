/*
 * Shows the user's shipping addresses, fetched with TOKEN by a form POST, and lets the user add,
 * delete or edit them, or pick one to hand back to the caller. Each network method runs OkHttp
 * synchronously on a new thread. It stores the parsed list or the server's msg in fields, then
 * posts a code to handler, which updates the views on the main thread: 0 shows the list, 3 and 4
 * (after a delete or an edit) fetch it again, -1 shows the server message and -2 reports failure.
 * The tag extra picks browse mode or selection mode; in selection mode a tapped address goes back
 * to the caller with result code 5000. The add button opens AddShippingAddressActivity, and a 2000
 * result from it triggers a reload.
 */
package com.gardara.ssjt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.MyAddressAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.AddressBean;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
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
 * 收获地址
 *
 */
public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout shopping_address_titlerl;
    private LinearLayout nohave_address_ll;
    private Button addAddressBtn;
    /**
     * Replaced wholesale by each successful fetch on a worker thread; the handler and the item
     * click both read it, the click by list position.
     */
    private List<AddressBean> addressBeanList;
    private ListView addressListView;
    private MyAddressAdapter myAddressAdapter;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Carries the server's msg text from a worker thread to the handler for code -1; every path
     * that sends -1 assigns it first.
     */
    private String msgStr;
    /**
     * The intent that started this screen; selection mode adds the chosen address to it and
     * returns it as the result.
     */
    Intent intent;
    Bundle bunde;
    /**
     * Mode switch: "address" only lists addresses, and any other value makes a tap return the
     * address.
     */
    private String tag;
    private TextView address_no_have_title, address_no_have_text;
    /**
     * Fields of the last tapped address, copied into the result intent in selection mode.
     */
    private String area_info;
    private String address;
    private String name;
    private String telephone;
    private String address_id;

    /**
     * Created on the main thread with that thread's looper, so each branch runs on the UI thread
     * whichever worker sent the code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //获取地址成功
                case 0:
                    // An empty list shows the no-address layout; the adapter is still rebuilt, so
                    // the ListView then shows no rows.
                    if (addressBeanList.size() <= 0) {
                        nohave_address_ll.setVisibility(View.VISIBLE);
                    } else {
                        nohave_address_ll.setVisibility(View.GONE);
                    }
                    //初始化适配器
                    myAddressAdapter = new MyAddressAdapter(ShippingAddressActivity.this, addressBeanList);
                    addressListView.setAdapter(myAddressAdapter);
                    break;
                //删除地址成功
                case 3:
                    // The list is fetched again rather than removing the row locally.
                    postRequest();
                    break;
                // Sent after a successful edit_address call; it reloads the list the same way.
                case 4:
                    postRequest();
                    break;
                case -1:
                    CustomToast.showToast(ShippingAddressActivity.this, msgStr, 1000);
                    break;
                //请求失败
                case -2:
                    // Failure from any of the three requests; this dismiss also covers delete and
                    // edit when they throw before reaching their own dismiss.
                    progressDialogFragment.dismiss();
                    CustomToast.showToast(ShippingAddressActivity.this, "请求失败", 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        intent = getIntent();
        bunde = intent.getExtras();
        // No extras, no tag key and a null tag value all fall back to "address", so tag is never
        // null for the check in initview.
        tag = bunde == null ? "address" : bunde.getString("tag", "address");
        // initview must run first: it creates progressDialogFragment and finds the views the
        // handler touches.
        initview();//初始化界面
        postRequest();//获取地址请求数据
    }

    private void initview() {
        progressDialogFragment = new ProgressDialogFragment();
        shopping_address_titlerl = (RelativeLayout) findViewById(R.id.shopping_address_titlerl);
        shopping_address_titlerl.setOnClickListener(this);
        nohave_address_ll = (LinearLayout) findViewById(R.id.nohave_address_ll);
        addAddressBtn = (Button) findViewById(R.id.add_address_btn);
        addAddressBtn.setOnClickListener(this);
        addressListView = (ListView) findViewById(R.id.listView_shipping_address);
        // The item listener is attached only in selection mode, so in browse mode a tap does
        // nothing here.
        if (!tag.equals("address")) {
            Log.e("ShippingAddressActivity", "comehere");
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("ShippingAddressActivity", "1");
                    area_info = addressBeanList.get(position).getArea_info();
                    address = addressBeanList.get(position).getAddress();
                    name = addressBeanList.get(position).getTrue_name();
                    telephone = addressBeanList.get(position).getMob_phone();
                    address_id = addressBeanList.get(position).getAddress_id();
                    Log.d("ShippingAddressActivity", area_info + address + name + telephone + address_id);
                    intent.putExtra("area_info", area_info);
                    intent.putExtra("address", address);
                    intent.putExtra("name", name);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("address_id", address_id);
                    // The caller receives result code 5000 with five extras: area_info, address,
                    // name, telephone and address_id.
                    setResult(5000, intent);
                    finish();
                }
            });
        }
        address_no_have_title = (TextView) findViewById(R.id.address_no_have_title);
        address_no_have_text = (TextView) findViewById(R.id.address_no_have_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_btn:
                Intent intent = new Intent(ShippingAddressActivity.this, AddShippingAddressActivity.class);
                // Request code 1000 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1000);
                break;
            case R.id.shopping_address_titlerl:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes one address by id: success sends code 3 and reloads the list, a server error sends
     * -1 with its msg, and an exception or a non-2xx reply sends -2.
     */
    public void postRequestDelete(String addressid) {
        progressDialogFragment.show(getFragmentManager(),"1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("address_id", addressid)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall-platform.example//platformapi/index.php?act=user&op=remove_address")
                .post(formBody)
                .build();
        // execute() blocks, so the call runs on its own thread and reports back only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status becomes an IOException, so it takes the same -2 path as a
                    // network error.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply without error_code sends no message at all.
                    if (jsonObject.has("error_code")) {
                        // getString also turns a numeric 0 into "0", so both forms count as
                        // success.
                        if (jsonObject.getString("error_code").equals("0")) {
                            progressDialogFragment.dismiss();
                            handler.sendEmptyMessage(3);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                }

            }
        }).start();
    }

    //获取地址
    private void postRequest() {
        // Only the token is sent. This shows no progress dialog of its own and runs again after
        // every delete, edit or add.
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall-platform.example//platformapi/index.php?act=user&op=get_address")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    System.out.println("str===comere" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            addressBeanList = new ArrayList<>();
                            msgStr = jsonObject.getString("msg");
                            // getJSONArray throws if data is missing or is not an array, so that
                            // case ends as -2, not as an empty list.
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            // Gson parses the array text into AddressBean objects; the field is
                            // set on this thread before code 0 is queued, so the handler sees the
                            // new list.
                            addressBeanList = gson.fromJson(String.valueOf(dataArray), new TypeToken<List<AddressBean>>() {
                            }.getType());
                            handler.sendEmptyMessage(0);
                        } else {
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                }
            }
        }).start();
    }

    /**
     * Sends every address field plus the default flag to edit_address, under the keys address_id,
     * name, province, city, area, address, phone and default, in parameter order. Success sends
     * code 4, which reloads the list.
     */
    public void postRequestDefault(String address_id, String name, String province, String city, String area, String address, String phone, String mIsDefault) {
        progressDialogFragment.show(getFragmentManager(),"1");
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("address_id", address_id)
                .add("name", name)
                .add("province", province)
                .add("city", city)
                .add("area", area)
                .add("address", address)
                .add("phone", phone)
                .add("default", mIsDefault)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall-platform.example//platformapi/index.php?act=user&op=edit_address")
                .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("error_code")) {
                        if (jsonObject.getString("error_code").equals("0")) {
                            progressDialogFragment.dismiss();
                            handler.sendEmptyMessage(4);
                            msgStr = jsonObject.getString("msg");
                            Log.d("ShippingAddressActivity====", msgStr);
                        } else {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            Log.d("ShippingAddressActivity====", msgStr);
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-2);
                }

            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ShippingAddressActivity====", "resultCode===" + requestCode);
        // Only request 1000 with result 2000 reloads; any other result, including a cancel, leaves
        // the list as it is.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                Log.e("ShippingAddressActivity====", "resultCode=" + resultCode);
                // postRequest is asynchronous, so the notify below still runs on the old list; the
                // new rows appear when code 0 builds a fresh adapter.
                postRequest();
                // no adapter yet when the first load failed
                if (myAddressAdapter != null) {
                    myAddressAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
