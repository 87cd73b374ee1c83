/*
 * Lets the user edit an existing shipping address, prefilled from the launching Intent, and posts
 * the edited fields to the server. Tapping the area row opens a bottom popup with three linked
 * wheels (province, city, district) fed from a local city database. Changing a wheel reloads the
 * wheels below it and tracks the chosen names and ids. Those values are copied into the send
 * fields only when the popup's confirm button is pressed. Saving validates the four text fields,
 * shows a progress dialog and runs the request on a background thread, which reports to the
 * main-thread Handler with message code 0, -1 or -2.
 */
package com.gardara.ssjt.activity.my;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-个人中心-编辑收货地址
 */
public class UpdateShippingAddressActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener {
    private LinearLayout editor_address_back;//返回键
    private RelativeLayout editor_area_selection_rl;//收货地址点击
    private PopupWindow mPopupWindow;
    private TextView editor_area_selection_context;//选中收货地址显示
    private EditText editor_receiver_context;//收货人
    private EditText editor_telephonenumber_context;//联系手机
    private EditText editor_detailed_address_context;//详细地址
    private CheckBox editor_default_checkbox;//默认地址
    private Button editor_shippingaddress_btn;//保存
    /**
     * Values received from the Intent. sendProvince, sendCity and sendDistrict start as the ids
     * passed in and are overwritten by the wheel selection only on confirm, so an unchanged area
     * resubmits the original ids.
     */
    private String receiver,address,telephone,isDefault,areainfo,sendProvince,sendCity,sendDistrict,addressid;//后台回显
    /**
     * Trimmed receiver name and phone, captured at save time and read later by postRequest.
     */
    private String name,phone;
    /**
     * Inflated from the add-address layout in onCreate and used only as the anchor for showing the
     * popup at the bottom of the screen.
     */
    private View view;//传递针对参数

    private WheelView provinceView;
    private WheelView cityView;
    private WheelView districtView;
    private TextView btn_myinfo_sure;//弹框确定
    private TextView btn_myinfo_cancel;//弹框取消
    private CityDataHelper dataHelper;
    /**
     * Lists backing the three wheels. Each list is replaced by a fresh query result whenever a
     * parent selection changes.
     */
    private List<ProvinceModel> provinceDatas = new ArrayList<ProvinceModel>();
    private List<CityModel> cityDatas = new ArrayList<CityModel>();
    private List<DistrictModel> districtDatas = new ArrayList<DistrictModel>();
    private ProvinceAdapter provinceAdapter;
    private CitysAdapter citysAdapter;
    private AreaAdapter areaAdapter;
    private SQLiteDatabase db;
    /**
     * Names of the pending wheel selection, concatenated into the area text on confirm.
     */
    private String mCurrentProvince,mCurrentCity,mCurrentDistrict;
    private String mCurrentProvinceId,mCurrentCityId,mCurrentDistrictId;//弹框中选中的地区id,确定后才保存
    /**
     * Text size applied to every wheel adapter.
     */
    private final int TEXTSIZE = 17;
    private ProgressDialogFragment progressDialogFragment;//加载进度条
    /**
     * Value sent as the "default" form field: "1" marks the address as default and "0" does not.
     * onCreate overwrites this initial value with the Intent's isdefault, and the checkbox updates
     * it afterwards.
     */
    private String mIsDefault = "1";//默认选择地址标记量
    /**
     * Message text from the server response. It is written on the worker thread before the Handler
     * message is sent and read when the message is handled.
     */
    private String msgStr;//Toast文字提示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shipping_address);
        // Intent extras that prefill the form. initView calls equals on isdefault, so that extra
        // must not be null.
        receiver = getIntent().getStringExtra("receiver");
        address = getIntent().getStringExtra("address");
        telephone = getIntent().getStringExtra("telephone");
        isDefault = getIntent().getStringExtra("isdefault");
        mIsDefault = isDefault;
        areainfo = getIntent().getStringExtra("areainfo");
        sendProvince = getIntent().getStringExtra("province");
        sendCity = getIntent().getStringExtra("city");
        sendDistrict = getIntent().getStringExtra("area");
        addressid = getIntent().getStringExtra("address_id");
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_shipping_address,null);
        initView();
    }

    private void initView() {
        progressDialogFragment = new ProgressDialogFragment();
        editor_receiver_context = (EditText) findViewById(R.id.editor_receiver_context);
        editor_receiver_context.setText(receiver);
        editor_telephonenumber_context = (EditText) findViewById(R.id.editor_telephonenumber_context);
        editor_telephonenumber_context.setText(telephone);
        editor_area_selection_context = (TextView) findViewById(R.id.editor_area_selection_context);
        editor_area_selection_context.setText(areainfo);
        editor_detailed_address_context = (EditText) findViewById(R.id.editor_detailed_address_context);
        editor_detailed_address_context.setText(address);
        editor_address_back = (LinearLayout) findViewById(R.id.editor_address_back);
        editor_address_back.setOnClickListener(this);
        editor_shippingaddress_btn = (Button) findViewById(R.id.editor_shippingaddress_btn);
        editor_shippingaddress_btn.setOnClickListener(this);
        editor_default_checkbox = (CheckBox) findViewById(R.id.editor_default_checkbox);
        // Only the exact string "1" checks the box; any other value leaves it unchecked.
        if(isDefault.equals("1")){
            editor_default_checkbox.setChecked(true);
        }else{
            editor_default_checkbox.setChecked(false);
        }
        editor_default_checkbox.setOnClickListener(this);
        editor_area_selection_rl = findViewById(R.id.editor_area_selection_rl);
        editor_area_selection_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The popup buttons share this listener but are registered in initPopupWindow, so
            // these two cases run only after the popup has been built.
            case R.id.btn_myinfo_cancel://弹框取消
                mPopupWindow.dismiss();
                break;
            case R.id.btn_myinfo_sure://弹框确定
                // Confirm copies the pending wheel selection into the displayed area text and into
                // the ids that postRequest sends; cancel discards it. Example: province A, city B
                // and district C show as "ABC" here and as "A-B-C" in the toast.
                editor_area_selection_context.setText(mCurrentProvince+mCurrentCity+mCurrentDistrict);
                sendProvince = mCurrentProvinceId;
                sendCity = mCurrentCityId;
                sendDistrict = mCurrentDistrictId;
                Toast.makeText(this, mCurrentProvince+"-"+mCurrentCity+"-"+mCurrentDistrict, Toast.LENGTH_SHORT).show();
                mPopupWindow.dismiss();
                break;
            case R.id.editor_address_back://返回
                onBackPressed();
                break;
            case R.id.editor_area_selection_rl://收货地址弹框
                // Hides the keyboard before the popup slides up. The popup is rebuilt on every
                // tap, so the wheels start again from the database's first entries.
                InputMethodManager immrl =  (InputMethodManager) getSystemService(UpdateShippingAddressActivity.this.INPUT_METHOD_SERVICE);
                immrl.hideSoftInputFromWindow(editor_telephonenumber_context.getWindowToken(),0);
                initPopupWindow();
                mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.editor_default_checkbox:
                // The box has already toggled when the click arrives, so its new state maps
                // straight to "1" or "0".
                if(editor_default_checkbox.isChecked()){
                    mIsDefault = "1";
                }else{
                    mIsDefault = "0";
                }
                break;
            case R.id.editor_shippingaddress_btn://保存
                // Fields are checked in this order: receiver, phone, area text, detailed address.
                // The first empty one shows its toast and stops the save. The area check reads the
                // displayed text, so area text prefilled from the Intent counts as filled.
                name = editor_receiver_context.getText().toString().trim();
                phone = editor_telephonenumber_context.getText().toString().trim();
                address = editor_detailed_address_context.getText().toString().trim();
                if(name.equals("")){
                    CustomToast.showToast(UpdateShippingAddressActivity.this,"收货人不能为空",1000);
                }else if(phone.equals("")){
                    CustomToast.showToast(UpdateShippingAddressActivity.this,"联系手机不能为空",1000);
                }else if(editor_area_selection_context.getText().toString().trim().equals("")){
                    CustomToast.showToast(UpdateShippingAddressActivity.this,"地区选择不能为空",1000);
                }else if(address.equals("")){
                    CustomToast.showToast(UpdateShippingAddressActivity.this,"详细地址不能为空",1000);
                }else{
                    // The dialog stays up until the worker thread or the Handler dismisses it.
                    progressDialogFragment.show(getFragmentManager(),"1");
                    postRequest();
                }
                break;
        }
    }

    /**
     * 弹窗框逻辑
     */
    public void initPopupWindow(){
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_locationchoose, null);
        // The popup is focusable and accepts outside touches, so the user can leave it without
        // choosing.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_locationchoose_bottom);
        provinceView = (WheelView) popupView.findViewById(R.id.provinceView);
        cityView = (WheelView) popupView.findViewById(R.id.cityView);
        districtView = (WheelView) popupView.findViewById(R.id.districtView);
        btn_myinfo_sure = (TextView) popupView.findViewById(R.id.btn_myinfo_sure);
        btn_myinfo_cancel = (TextView) popupView.findViewById(R.id.btn_myinfo_cancel);
        btn_myinfo_cancel.setOnClickListener(this);
        btn_myinfo_sure.setOnClickListener(this);
        // Each wheel shows seven rows. The activity listens on all three wheels so it can cascade
        // updates.
        provinceView.setVisibleItems(7);
        cityView.setVisibleItems(7);
        districtView.setVisibleItems(7);
        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        districtView.addChangingListener(this);
        // Must run after the wheels are looked up, because it sets their adapters.
        initpopData();
    }
    private void initpopData() {
        // Loads the provinces and makes the first one the pending selection. If the province list
        // is empty, the city and district lists keep whatever they held before.
        dataHelper = CityDataHelper.getInstance(UpdateShippingAddressActivity.this);
        db = dataHelper.openDataBase();
        provinceDatas = dataHelper.getProvice(db);
        if(provinceDatas.size()>0){
            mCurrentProvince=provinceDatas.get(0).getName();
            mCurrentProvinceId=provinceDatas.get(0).getCityID()+"";
            // These first-entry queries are repeated by updateCitys and updateAreas right below.
            cityDatas = dataHelper.getCityByParentId(db,provinceDatas.get(0).getCityID()+"");
        }
        if(cityDatas.size()>0){
            districtDatas = dataHelper.getDistrictById(db,cityDatas.get(0).getCityID()+"");
        }
        provinceAdapter = new ProvinceAdapter(UpdateShippingAddressActivity.this,provinceDatas);
        provinceAdapter.setTextSize(TEXTSIZE);
        provinceView.setViewAdapter(provinceAdapter);
        // updateCitys itself ends by calling updateAreas, so districts are queried again by the
        // next line.
        updateCitys();
        updateAreas();
    }
    private void updateCitys() {
        // Uses the province wheel's position to choose whose cities to load. It then resets the
        // city wheel and the pending city to the first entry, or sets both to empty strings when
        // the province has no cities.
        int pCurrent = provinceView.getCurrentItem();
        if(provinceDatas.size()>0){
            cityDatas = dataHelper.getCityByParentId(db,provinceDatas.get(pCurrent).getCityID()+"");
        }else{
            cityDatas.clear();
        }
        citysAdapter = new CitysAdapter(UpdateShippingAddressActivity.this, cityDatas);
        citysAdapter.setTextSize(TEXTSIZE);
        cityView.setViewAdapter(citysAdapter);
        if(cityDatas.size()>0){
            cityView.setCurrentItem(0);
            mCurrentCity = cityDatas.get(0).getName();
            mCurrentCityId = cityDatas.get(0).getCityID()+"";
        }else{
            mCurrentCity = "";
            mCurrentCityId = "";
        }
        // Cascades so that the district wheel always matches the city just selected.
        updateAreas();
    }
    private void updateAreas() {
        // Same pattern one level down. It queries districts for the selected city and resets the
        // district wheel and the pending district to item 0, or to empty strings when there are
        // none.
        int cCurrent = cityView.getCurrentItem();
        if(cityDatas.size()>0){
            districtDatas = dataHelper.getDistrictById(db,cityDatas.get(cCurrent).getCityID()+"");
        }else{
            districtDatas.clear();
        }
        areaAdapter = new AreaAdapter(UpdateShippingAddressActivity.this,districtDatas);
        areaAdapter.setTextSize(TEXTSIZE);
        districtView.setViewAdapter(areaAdapter);
        if(districtDatas.size()>0){
            mCurrentDistrict = districtDatas.get(0).getName();
            mCurrentDistrictId = districtDatas.get(0).getCityID()+"";
            districtView.setCurrentItem(0);
        }else{
            mCurrentDistrict = "";
            mCurrentDistrictId = "";
        }
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if(wheel==provinceView){
            mCurrentProvince = provinceDatas.get(newValue).getName();//获取当前点击的 省
            mCurrentProvinceId = provinceDatas.get(newValue).getCityID()+"";
            updateCitys();
        }
        if(wheel==cityView){
            mCurrentCity = cityDatas.get(newValue).getName();//获取当前点击的 市
            mCurrentCityId = cityDatas.get(newValue).getCityID()+"";
            updateAreas();
        }
        if(wheel==districtView){
            mCurrentDistrict = districtDatas.get(newValue).getName();//获取当前点击的 区
            mCurrentDistrictId = districtDatas.get(newValue).getCityID()+"";
        }
    }
    private void postRequest() {
        // address_id identifies the record being edited. province, city and area carry region ids,
        // either from the Intent or from the last confirmed wheel selection. TOKEN and client are
        // inherited, not declared here.
        final RequestBody formBody = new FormBody.Builder()
                .add("token",TOKEN)
                .add("address_id",addressid)
                .add("name",name)
                .add("province",sendProvince)
                .add("city",sendCity)
                .add("area",sendDistrict)
                .add("address",address)
                .add("phone",phone)
                .add("default",mIsDefault)
                .build();
        Log.d("UpdateShippingAddressActivity","address_id=="+addressid+"name==="+name+"province==="+sendProvince+"city=="+sendCity+"area=="+sendDistrict+"address==="+address+"phone===="+phone+"default==="+isDefault);
        final Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=user&op=edit_address")
                .post(formBody)//传递请求体
                .build();
        // execute blocks, so the call runs on a new thread. Results reach the UI only through
        // Handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status is thrown as IOException and ends in the -2 path, like
                    // network and JSON errors.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String str = response.body().string();
                    System.out.println("str==="+str);
                    JSONObject jsonObject = new JSONObject(str);
                    // A body without error_code sends no message, so no toast appears, nothing
                    // finishes and the progress dialog stays.
                    if(jsonObject.has("error_code")) {
                        // error_code "0" means success (message 0); any other value shows the
                        // server's msg (message -1). Both branches set msgStr before sending, so
                        // the Handler reads the new text.
                        if (jsonObject.getString("error_code").equals("0")) {
                            progressDialogFragment.dismiss();
                            msgStr = jsonObject.getString("msg");
                            handler.sendEmptyMessage(0);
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
    /**
     * Built on the main thread with a callback. Returning false also lets Handler.handleMessage
     * run, which is empty by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    CustomToast.showToast(UpdateShippingAddressActivity.this,msgStr,1000);
                    // Result code 2000 goes back to the launching activity before this screen
                    // closes.
                    UpdateShippingAddressActivity.this.setResult(2000);
                    finish();
                    break;
                case -1:
                    CustomToast.showToast(UpdateShippingAddressActivity.this,msgStr,1000);
                    break;
                case -2://请求失败
                    // Only this path dismisses the dialog here, because the worker thread failed
                    // before reaching its own dismiss.
                    progressDialogFragment.dismiss();
                    CustomToast.showToast(UpdateShippingAddressActivity.this,"请求失败",1000);
                    break;
            }
            return false;
        }
    });
}
