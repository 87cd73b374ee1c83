/*
 * Runs the account tab: it swaps between a logged-in and a logged-out header, sends each tapped
 * row to its screen, and refreshes the user's profile from the server. The login flag and the
 * encrypted name and token come from the "spn_ssjt" preferences, which onResume and lazyLoad read
 * before calling postRequest. postRequest posts the token on a worker thread. It stores the
 * avatar, counts, pay-password flag and wholesaler status in fields and in the host activity's
 * editor, then messages the handler, which applies them to the views on the handler's thread.
 * Screens opened with request code 100 report back through onActivityResult, where result 1 shows
 * the logged-in header and refetches, and result 2 shows the logged-out one.
 */
package com.gardara.ssjt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.integral.ConvertRecordActivity;
import com.gardara.ssjt.activity.my.AboutUsActivity;
import com.gardara.ssjt.activity.my.CollectionActivity;
import com.gardara.ssjt.activity.my.ComplainListActivity;
import com.gardara.ssjt.activity.my.LoginActivity;
import com.gardara.ssjt.activity.my.MyHistoryActivity;
import com.gardara.ssjt.activity.my.MyinfoActivity;
import com.gardara.ssjt.activity.my.NewsActivity;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.my.RefundListActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.activity.my.StoreCollectionActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.CustomToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * postRequest casts the host to BaseActivity and onActivityResult casts it to HomeActivity, so a
 * host of another type throws at those casts.
 */
public class MyFragment extends LazyFragment implements View.OnClickListener, Constants {

    private TextView textViewLoginTv;
    private TextView textViewNotLoginTv;
    /**
     * onResume and onActivityResult always set these two together, one GONE and the other VISIBLE,
     * from the login state.
     */
    private RelativeLayout loginLayout;
    private RelativeLayout notLoginLayout;
    private ImageView imageViewLogin;
    private LinearLayout addressManagerLayout;
    private LinearLayout userSetLayout;
    private LinearLayout orderLyt;
    private LinearLayout moneyLyt;
    private LinearLayout lyt_about_us;
    private LinearLayout lyoutRefund;
    /**
     * Paired rows for the two header states: every _unlogin row opens LoginActivity for result,
     * while the _login rows open their screens with no login check in this class.
     */
    private LinearLayout order_wait_pay,wait_send_goods,wait_receiv_goods,merchandise_collection_unlogin,
            my_tracks_unlogin,store_collection_unlogin,merchandise_collection_login,store_collection_login,
            my_tracks_login,myNewsUnLogin,myNewsLogin;
    private LinearLayout mConvert;
    private ImageView my_head;
    private View view;
    /**
     * Becomes true only after initView has found the views and spn is open; until then lazyLoad
     * returns at once, so postRequest never reads a missing spn.
     */
    private boolean isPrepared;
    /**
     * Opened in onViewCreated; it holds is_login and the encrypted spn_member_name and spn_token
     * read in this class.
     */
    public SharedPreferences spn;
    public SharedPreferences.Editor editor;
    /**
     * Decrypted token from the latest postRequest call, used only to build that call's form body.
     */
    private String token;
    /**
     * These profile fields start null and are set by postRequest only for keys present in a
     * successful reply, so a missing key keeps the value from an earlier reply.
     */
    private String headImgurl;//头像
    private String collection_goodsnum;//商品收藏数
    private String store_collect_num;//店铺收藏数
    private String is_set_pay_passwd;//是否设置支付密码
    private String isElectronic;
    private LinearLayout llComplain;
    private TextView goods_collection_num,stores_collection_num;
    /**
     * Server msg for a non-zero error_code, written on the worker thread just before message -1 is
     * sent.
     */
    private String msgStr;

    /**
     * One client shared by every postRequest call of this fragment.
     */
    final OkHttpClient client = new OkHttpClient();
    /**
     * Built without a Looper, so it runs on the looper of the thread that constructs the fragment.
     * The worker thread sends 0 after a successful profile parse and -1 after a server error with
     * msgStr set.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // the page left its screen while the request ran
            if (!isAdded()) return false;
            switch (msg.what){
                case 0:
                    Log.d("MyFragmenturl=====",String.valueOf(headImgurl));
                    // random query suffix forces the avatar to be reloaded
                    int num = (int) (Math.random() * 100);
                    // The suffix is 0 to 99, so two loads can still get the same URL. The suffix
                    // stays in headImgurl and is passed to MyinfoActivity as "imageurl". If a
                    // later response has no member_avatar, another suffix is appended, e.g.
                    // "a.jpg?12" becomes "a.jpg?12?57"; with no avatar yet there is none.
                    if (headImgurl != null) {
                        headImgurl = headImgurl + "?" + num;
                    }
                    // Memory and disk caching are both off, so each message 0 downloads the avatar
                    // again; icon_head_pic is shown when the load fails.
                    GlideApp.with(getActivity())
                            .load(headImgurl)
                            .error(R.mipmap.icon_head_pic)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageViewLogin);
                    // A count is still null if no reply has carried its key yet; a TextView shows
                    // null text as empty.
                    goods_collection_num.setText(collection_goodsnum);
                    stores_collection_num.setText(store_collect_num);
                    // The name comes from preferences, not from the reply, and is written only
                    // while is_login is true.
                    if(spn.getBoolean("is_login", false)){
                        textViewLoginTv.setText(AESEncryptor.decrypt(spn.getString("spn_member_name", "")));
                    }
                    break;
                case -1:
                    // One server message, matched exactly, is not toasted; every other msg is
                    // shown.
                    if(!msgStr.equals("token为空,请重新登录")){
                        CustomToast.showToast(getActivity(),msgStr,1000);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("----","5");
        // Kept in view because initView finds every child through this root.
        view = inflater.inflate(R.layout.my_fragment, container, false);
        return view;
    }

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in this class reads its
     * arguments.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are opened before lazyLoad below, because postRequest reads the token from
        // them.
        spn =getActivity().getSharedPreferences("spn_ssjt",Context.MODE_PRIVATE);
        editor =spn.edit();
        initView();
        // isPrepared is set only after initView. lazyLoad is then tried here in case the page is
        // already visible.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Finds each row under the inflated root and makes this fragment its click handler. It must
     * run after onCreateView has set view. The convert row instead gets its own lambda, which
     * opens ConvertRecordActivity without a login check.
     */
    private void initView() {
        mConvert=view.findViewById(R.id.convert_layout);
        mConvert.setOnClickListener(v ->{
            Intent intent=new Intent(getActivity(), ConvertRecordActivity.class);
            startActivity(intent);
        });
        // 登录与未登录界面
        loginLayout = view.findViewById(R.id.head_login);
        notLoginLayout = view.findViewById(R.id.head_NoLogin);
        textViewNotLoginTv = view.findViewById(R.id.my_login_tv);
        textViewNotLoginTv.setOnClickListener(this);
        imageViewLogin = view.findViewById(R.id.my_head_login);
        imageViewLogin.setOnClickListener(this);
        textViewLoginTv = view.findViewById(R.id.my_login_username_tv);
        textViewLoginTv.setOnClickListener(this);
        // 收货地址管理
        addressManagerLayout = view.findViewById(R.id.lyt_address_manager);
        addressManagerLayout.setOnClickListener(this);
        // 我的订单
        orderLyt = view.findViewById(R.id.orderLyt);
        orderLyt.setOnClickListener(this);

        // 关于我们
        lyt_about_us = view.findViewById(R.id.lyt_about_us);
        lyt_about_us.setOnClickListener(this);

        // 账户设置
        userSetLayout = view.findViewById(R.id.lyt_user_set);
        userSetLayout.setOnClickListener(this);

        //订单各个状态
        order_wait_pay = (LinearLayout) view.findViewById(R.id.order_wait_pay);
        order_wait_pay.setOnClickListener(this);
        wait_send_goods = (LinearLayout) view.findViewById(R.id.wait_send_goods);
        wait_send_goods.setOnClickListener(this);
        wait_receiv_goods = (LinearLayout) view.findViewById(R.id.wait_receiv_goods);
        wait_receiv_goods .setOnClickListener(this);
        //售后
        lyoutRefund = (LinearLayout) view.findViewById(R.id.lyoutRefund);
        lyoutRefund.setOnClickListener(this);
        //头像
        my_head = (ImageView) view.findViewById(R.id.my_head);
        my_head.setOnClickListener(this);

        //我的收藏：未登录时
        merchandise_collection_unlogin = (LinearLayout) view.findViewById(R.id.merchandise_collection_unlogin);
        merchandise_collection_unlogin.setOnClickListener(this);
        my_tracks_unlogin  =(LinearLayout) view.findViewById(R.id.my_tracks_unlogin);
        my_tracks_unlogin.setOnClickListener(this);
        store_collection_unlogin = (LinearLayout)view. findViewById(R.id.store_collection_unlogin);
        store_collection_unlogin.setOnClickListener(this);

        merchandise_collection_login = (LinearLayout) view.findViewById(R.id.merchandise_collection_login);
        merchandise_collection_login.setOnClickListener(this);
        store_collection_login = (LinearLayout) view.findViewById(R.id.store_collection_login);
        store_collection_login.setOnClickListener(this);
        my_tracks_login =(LinearLayout) view. findViewById(R.id.my_tracks_login);
        my_tracks_login.setOnClickListener(this);
        goods_collection_num = (TextView)view. findViewById(R.id.goods_collection_num);//商品收藏数
        stores_collection_num =(TextView) view.findViewById(R.id.stores_collection_num);//店铺收藏数
        llComplain = view.findViewById(R.id.ll_complain);
        llComplain.setOnClickListener(this);
        myNewsLogin = (LinearLayout) view.findViewById(R.id.my_news_login);
        myNewsLogin.setOnClickListener(this);
        myNewsUnLogin = (LinearLayout) view.findViewById(R.id.my_news_unlogin);
        myNewsUnLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_login_tv:
                //登录注册
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.my_head:
                //登录注册
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.my_head_login:
                //个人信息
                intent = new Intent(getActivity(), MyinfoActivity.class);
                // headImgurl is null before the first avatar arrives, and null is not equal to the
                // empty string, so a null value is still put as the extra.
                if (!"".equals(headImgurl)){
                    intent.putExtra("imageurl", headImgurl);
                }
                intent.putExtra("is_electronic", isElectronic);
                startActivityForResult(intent,100);
                break;
            case R.id.my_login_username_tv:
                //个人信息
                intent = new Intent(getActivity(), MyinfoActivity.class);
                if (!"".equals(headImgurl)){
                    intent.putExtra("imageurl", headImgurl);
                }
                intent.putExtra("is_electronic", isElectronic);
                startActivityForResult(intent,100);
                break;
            case R.id.lyt_address_manager:
                //收货地址管理
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), ShippingAddressActivity.class);
                    intent.putExtra("tag","address");
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.orderLyt:
                //我的订单
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    // tabCode selects the OrderActivity tab: 0 here, 1 and 2 from the status rows below.
                    intent.putExtra("tabCode",0);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.lyt_about_us:
                //关于我们
                intent = new Intent(getActivity(), AboutUsActivity.class);
                intent.putExtra("tag","aboutUs");
                startActivity(intent);
                break;
            case R.id.lyt_user_set:
                //账户设置
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), MyinfoActivity.class);
                    if (!"".equals(headImgurl)){
                        intent.putExtra("imageurl", headImgurl);
                    }
                    intent.putExtra("is_electronic", isElectronic);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.order_wait_pay:
                //待付款
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("tabCode",1);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }startActivityForResult(intent,100);
                break;
            case R.id.wait_send_goods:
                //待发货
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("tabCode",2);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.wait_receiv_goods:
                //待收货
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("tabCode",2);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.lyoutRefund:
                //售后
                if(spn.getBoolean("is_login", false)) {
                    intent = new Intent(getActivity(), RefundListActivity.class);
                    intent.putExtra("tabCode",4);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivityForResult(intent,100);
                break;
            case R.id.merchandise_collection_unlogin:
                //商品收藏  未登录
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.my_tracks_unlogin:
                //我的足迹  未登录
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.store_collection_unlogin:
                //店铺收藏  未登录
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.merchandise_collection_login:
                //商品收藏  已登录
                intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tracks_login:
                //我的足迹  已登录
                intent = new Intent(getActivity(), MyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.store_collection_login:
                //店铺收藏  已登录
                intent = new Intent(getActivity(), StoreCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_complain:
                //投诉
                intent = new Intent(getActivity(), ComplainListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_news_login://我的消息
                intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.my_news_unlogin://我的消息
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent,100);
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==100){
            switch (resultCode){
                case 1:
                    notLoginLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    textViewLoginTv.setText(AESEncryptor.decrypt(spn.getString("spn_member_name", "")));
                    ((HomeActivity)getActivity()).registerObserver(true);
                    postRequest();
                    break;

                case 2:
                    notLoginLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Each call decrypts spn_token, posts it as the form field token, and reads the reply on a new
     * thread. Calls are not merged, so lazyLoad and onResume each start their own request. A
     * non-2xx status, a body that is not JSON, a reply without error_code, or any thrown exception
     * ends the thread with a printed stack trace and no message, leaving the views as they were.
     */
    private void postRequest() {
        token=AESEncryptor.decrypt(spn.getString("spn_token", ""));
        RequestBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url("https://www.shop-platform.example//platformapi/index.php?act=user&op=info")
                .post(formBody)
                .build();
        new Thread(() -> {
            try {
                // execute blocks until the reply arrives, which is why the request runs on its own
                // thread rather than the handler's.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                Log.d("result", str);
                JSONObject jsonObject = new JSONObject(str);
                if(jsonObject.has("error_code")){
                    // error_code is read with getString, so a numeric 0 in the JSON matches the
                    // string "0" as well.
                    if(jsonObject.getString("error_code").equals("0")){

                        // data must be an object; if it is missing or of another type,
                        // getJSONObject throws and the whole reply is dropped in the catch.
                        JSONObject jsonObjectUser = jsonObject.getJSONObject("data");
                        if (jsonObjectUser.has("member_avatar")){
                            Log.d("MyFragment====",jsonObjectUser.getString("member_avatar"));
                            headImgurl = jsonObjectUser.getString("member_avatar");
                        }
                        if(jsonObjectUser.has("goods_collect_num")){
                            collection_goodsnum = jsonObjectUser.getString("goods_collect_num");
                        }
                        if(jsonObjectUser.has("store_collect_num")){
                            store_collect_num = jsonObjectUser.getString("store_collect_num");
                        }
                        if(jsonObjectUser.has("is_set_pay_passwd")){
                            is_set_pay_passwd = jsonObjectUser.getString("is_set_pay_passwd");
                            // kept in step with the server as the set and change screens write it
                            SharedPreferences.Editor editor=((BaseActivity)getActivity()).editor;
                            // Stores the encrypted "1" when the server reports "1", and an empty
                            // string for any other value.
                            editor.putString("spn_pay_password","1".equals(is_set_pay_passwd)?AESEncryptor.encrypt("1"):"");
                            editor.apply();
                        }
                        if(jsonObjectUser.has("is_electronic")){
                            isElectronic=jsonObjectUser.getString("is_electronic");
                        }
                        // An absent or JSON-null wholesaler_info stores -1 under wholsale_status,
                        // so the key is rewritten on every successful reply. Otherwise status must
                        // be a number or a numeric string. If it is not, getInt throws, and the
                        // fields set above keep their new values while message 0 is never sent.
                        if(jsonObjectUser.has("wholesaler_info")&&!jsonObjectUser.isNull("wholesaler_info")){
                            JSONObject wholesalerInfo=jsonObjectUser.getJSONObject("wholesaler_info");
                            int status=wholesalerInfo.getInt("status");
                            // getActivity() is called on the worker thread; if the fragment has
                            // been detached it returns null, and the resulting exception is
                            // caught, which skips message 0.
                            SharedPreferences.Editor editor=((BaseActivity)getActivity()).editor;
                            editor.putInt("wholsale_status",status);
                            editor.apply();
                        }else{
                            SharedPreferences.Editor editor=((BaseActivity)getActivity()).editor;
                            editor.putInt("wholsale_status",-1);
                            editor.apply();
                        }
                        // Sent after every field above is set, so the handler reads the values
                        // from this reply.
                        handler.sendEmptyMessage(0);
                    }else {
                        msgStr = jsonObject.getString("msg");
                        handler.sendEmptyMessage(-1);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("----onResume","5");
        if(spn.getBoolean("is_login", false)) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            textViewLoginTv.setText(AESEncryptor.decrypt(spn.getString("spn_member_name", "")));
        }else {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        postRequest();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from LazyFragment. Both guards must pass, so a call before
        // onViewCreated, or while the page is hidden, sends no request.
        if (!isPrepared || !isVisible) {
            return;
        }
        postRequest();
    }
}
