/*
 * Lets the user fill in a new shipping address and send it to the server. Tapping the region row
 * opens a bottom popup with three linked wheels for province, city and district. A province or
 * city change refills the wheels below it through onChanged, updateCitys and updateAreas, and
 * confirming copies the chosen IDs into sendProvince, sendCity and sendDistrict. Saving checks the
 * fields, shows a progress dialog and posts the form on a worker thread. The result reaches the
 * main thread as message 0 or -1, with the text left in msgStr.
 */
package com.gardara.ssjt.activity.my;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.locationchoose.CityDataHelper;
import com.gardara.ssjt.locationchoose.OnWheelChangedListener;
import com.gardara.ssjt.locationchoose.WheelView;
import com.gardara.ssjt.locationchoose.adapters.AreaAdapter;
import com.gardara.ssjt.locationchoose.adapters.CitysAdapter;
import com.gardara.ssjt.locationchoose.adapters.ProvinceAdapter;
import com.gardara.ssjt.locationchoose.model.CityModel;
import com.gardara.ssjt.locationchoose.model.DistrictModel;
import com.gardara.ssjt.locationchoose.model.ProvinceModel;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的-个人中心-新增收货地址
 */
public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private LinearLayout editor_address_back;//返回键
    private RelativeLayout editor_area_selection_rl;//收货地址点击
    private TextView editor_area_selection_context;//选中收货地址显示
    private EditText editor_receiver_context;//收货人
    private EditText editor_telephonenumber_context;//联系手机
    private EditText editor_detailed_address_context;//详细地址
    private CheckBox editor_default_checkbox;//默认地址
    private Button editor_shippingaddress_btn;//保存
    private PopupWindow mPopupWindow;
    private WheelView provinceView;
    private WheelView cityView;
    private WheelView districtView;
    /**
     * Set in initPopupWindow, together with db. updateCitys and updateAreas depend on both, so
     * they only work after the popup has been built.
     */
    private CityDataHelper dataHelper;
    private SQLiteDatabase db;
    /**
     * Each list is replaced together with its wheel's adapter, because confirming reads each
     * wheel's current index back into the matching list.
     */
    private List<ProvinceModel> provinceDatas = new ArrayList<>();
    private List<CityModel> cityDatas = new ArrayList<>();
    private List<DistrictModel> districtDatas = new ArrayList<>();
    private final int TEXTSIZE = 17;
    /**
     * These stay empty until a region is confirmed. An empty sendDistrict is what blocks saving
     * with the region toast.
     */
    private String sendProvince = "", sendCity = "", sendDistrict = "";//选定的地区 id
    private String name, phone, address, mIsDefault;
    private ProgressDialogFragment progressDialogFragment;//加载进度条
    private String msgStr;//Toast文字提示

    /**
     * The handler is built while the activity is constructed, so its messages are handled on the
     * main thread. The worker sets msgStr before sending, so the toast shows that reply's text.
     * Message 0 toasts, sets result code 2000 and closes; -1 only toasts and keeps the form for
     * another try.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(AddShippingAddressActivity.this, msgStr, 1000);
                    setResult(2000);
                    finish();
                    break;
                case -1:
                    CustomToast.showToast(AddShippingAddressActivity.this, msgStr, 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address);
        progressDialogFragment = new ProgressDialogFragment();
        editor_receiver_context = (EditText) findViewById(R.id.editor_receiver_context);
        editor_telephonenumber_context = (EditText) findViewById(R.id.editor_telephonenumber_context);
        editor_area_selection_context = (TextView) findViewById(R.id.editor_area_selection_context);
        editor_detailed_address_context = (EditText) findViewById(R.id.editor_detailed_address_context);
        editor_default_checkbox = (CheckBox) findViewById(R.id.editor_default_checkbox);
        editor_address_back = (LinearLayout) findViewById(R.id.editor_address_back);
        editor_address_back.setOnClickListener(this);
        editor_shippingaddress_btn = (Button) findViewById(R.id.editor_shippingaddress_btn);
        editor_shippingaddress_btn.setOnClickListener(this);
        editor_area_selection_rl = (RelativeLayout) findViewById(R.id.editor_area_selection_rl);
        editor_area_selection_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myinfo_cancel://弹框取消
                mPopupWindow.dismiss();
                break;
            case R.id.btn_myinfo_sure://弹框确定
                // The IDs change only when the district wheel has entries. If the chosen city has
                // no districts, the previous selection and text stay and the popup just closes.
                // Each ID is turned into a string for the form, and the displayed text joins the
                // three names with no separator, so "A", "B" and "C" show as "ABC".
                if (districtDatas.size() > 0) {
                    ProvinceModel province = provinceDatas.get(provinceView.getCurrentItem());
                    CityModel city = cityDatas.get(cityView.getCurrentItem());
                    DistrictModel district = districtDatas.get(districtView.getCurrentItem());
                    sendProvince = province.getCityID() + "";
                    sendCity = city.getCityID() + "";
                    sendDistrict = district.getCityID() + "";
                    editor_area_selection_context.setText(province.getName() + city.getName() + district.getName());
                }
                mPopupWindow.dismiss();
                break;
            case R.id.editor_address_back://返回
                onBackPressed();
                break;
            case R.id.editor_area_selection_rl://收货地址弹框
                // The keyboard is hidden so it does not cover the popup; any view in this window
                // supplies the same token. A new popup is built on every open, re-reading the
                // provinces from the database.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor_telephonenumber_context.getWindowToken(), 0);
                initPopupWindow();
                mPopupWindow.showAtLocation(editor_area_selection_rl, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.editor_shippingaddress_btn://保存
                // The values are kept in fields because postRequest reads them from there. Checks
                // run in the order receiver, phone, region, detailed address, and only the first
                // empty one is reported. The checkbox maps to "1" or "0".
                name = editor_receiver_context.getText().toString().trim();
                phone = editor_telephonenumber_context.getText().toString().trim();
                address = editor_detailed_address_context.getText().toString().trim();
                mIsDefault = editor_default_checkbox.isChecked() ? "1" : "0";
                if (name.equals("")) {
                    CustomToast.showToast(this, "收货人不能为空", 1000);
                } else if (phone.equals("")) {
                    CustomToast.showToast(this, "联系手机不能为空", 1000);
                } else if (sendDistrict.equals("")) {
                    CustomToast.showToast(this, "地区选择不能为空", 1000);
                } else if (address.equals("")) {
                    CustomToast.showToast(this, "详细地址不能为空", 1000);
                } else {
                    progressDialogFragment.show(getFragmentManager(), "1");
                    postRequest();
                }
                break;
        }
    }

    /**
     * 省市区三级滚轮弹框
     */
    private void initPopupWindow() {
        // The last constructor argument (true) makes the popup focusable, so the back key closes
        // it, and a tap outside also closes it without changing the selection. Only the province
        // and city wheels get change listeners, because a district change needs no refill. After
        // the provinces load, updateCitys fills the cities and districts for the current province.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_locationchoose, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_locationchoose_bottom);
        provinceView = (WheelView) popupView.findViewById(R.id.provinceView);
        cityView = (WheelView) popupView.findViewById(R.id.cityView);
        districtView = (WheelView) popupView.findViewById(R.id.districtView);
        popupView.findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
        popupView.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
        provinceView.setVisibleItems(7);
        cityView.setVisibleItems(7);
        districtView.setVisibleItems(7);
        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        dataHelper = CityDataHelper.getInstance(this);
        db = dataHelper.openDataBase();
        provinceDatas = dataHelper.getProvice(db);
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, provinceDatas);
        provinceAdapter.setTextSize(TEXTSIZE);
        provinceView.setViewAdapter(provinceAdapter);
        updateCitys();
    }

    private void updateCitys() {
        // An empty province list gives empty cities and then empty districts, so confirming
        // changes nothing.
        if (provinceDatas.size() > 0) {
            cityDatas = dataHelper.getCityByParentId(db, provinceDatas.get(provinceView.getCurrentItem()).getCityID() + "");
        } else {
            cityDatas = new ArrayList<>();
        }
        CitysAdapter citysAdapter = new CitysAdapter(this, cityDatas);
        citysAdapter.setTextSize(TEXTSIZE);
        cityView.setViewAdapter(citysAdapter);
        // The city wheel is reset to 0 before updateAreas reads the city wheel's index. This means
        // the districts always belong to the first city of the newly chosen province.
        cityView.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        if (cityDatas.size() > 0) {
            // Same pattern one level down: the districts come from the city at the city wheel's
            // current index, and the district wheel restarts at 0.
            districtDatas = dataHelper.getDistrictById(db, cityDatas.get(cityView.getCurrentItem()).getCityID() + "");
        } else {
            districtDatas = new ArrayList<>();
        }
        AreaAdapter areaAdapter = new AreaAdapter(this, districtDatas);
        areaAdapter.setTextSize(TEXTSIZE);
        districtView.setViewAdapter(areaAdapter);
        districtView.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceView) {
            updateCitys();
        } else if (wheel == cityView) {
            updateAreas();
        }
    }

    private void postRequest() {
        // The three region IDs go to the server as province, city and area; default is "1" or "0".
        RequestBody formBody = new FormBody.Builder()
                .add("token", TOKEN)
                .add("name", name)
                .add("province", sendProvince)
                .add("city", sendCity)
                .add("area", sendDistrict)
                .add("address", address)
                .add("phone", phone)
                .add("default", mIsDefault)
                .build();
        final Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=user&op=add_address")
                .post(formBody)
                .build();
        // execute blocks, so the call runs on its own thread, and UI work goes back through the
        // handler. A non-2xx status is turned into an IOException so it follows the same path as
        // network errors.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    // getString converts a numeric error_code, so 0 and "0" both send message 0;
                    // any other code sends -1 with the server's msg. Any exception, such as bad
                    // JSON, a missing key or a failed call, lands in the catch block, which sets a
                    // fixed failure text and sends -1.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    progressDialogFragment.dismiss();
                    msgStr = jsonObject.getString("msg");
                    handler.sendEmptyMessage(jsonObject.getString("error_code").equals("0") ? 0 : -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialogFragment.dismiss();
                    msgStr = "请求失败";
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
