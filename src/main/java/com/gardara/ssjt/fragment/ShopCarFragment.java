/*
 * Shows the user's shopping cart with products grouped by seller, and lets the user choose
 * products, change quantities, delete them, add them to favourites or go to checkout. Each server
 * call posts a form carrying the decrypted token, runs on its own thread, parses the JSON reply
 * (with Gson for lists) and sends a message to the main-thread handler, which alone touches the
 * views. Every handler case and user action that changes the choice or the quantities ends in
 * calculate, which rebuilds the total, the chosen count and the seller count from the shared
 * shoppingCartBeanList. onViewCreated must set up the preferences, the client and the views before
 * the first fetch, and onResume fetches again each time the screen returns.
 */
package com.gardara.ssjt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.HomeActivity;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.activity.shop.FirmOrderActivity;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.adapter.ShoppingCarExpandableListAdapter;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.AddressBean;
import com.gardara.ssjt.bean.ShoppingCartBean;
import com.gardara.ssjt.bean.ShoppingCartGoodsBean;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.ProgressDialogFragment;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback interfaces, so the list rows call back into checkGroup,
 * checkChild, doIncrease, doDecrease, childDelete and groupEdit, which all change
 * shoppingCartBeanList in place and then redraw.
 */
public class ShopCarFragment extends Fragment implements Constants, View.OnClickListener, ShoppingCarExpandableListAdapter.CheckInterface, ShoppingCarExpandableListAdapter.ModifyCountInterface, ShoppingCarExpandableListAdapter.GroupEdtorListener {
    /**
     * UPDATE_TOTAL and the HANDER_ constants are the message codes the handler switches on; each
     * value picks one case, so they must stay distinct.
     */
    private static final int UPDATE_TOTAL = 30;
    CheckBox allChekbox;
    TextView tv_delete, tv_save;
    public TextView subtitle;
    /**
     * Replaced as a whole by postRequest on a worker thread; the HANDER_SHOPPINGCART case then
     * builds a new adapter over the new list, so the adapter always shows the latest replacement.
     */
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();   // 分组商品的集合
    /**
     * Only the first item of this list is read, for the new price of the product that was just
     * updated.
     */
    private List<ShoppingCartGoodsBean> shoppingUpdateList = new ArrayList<>();   // 数量更新接口返回的数据
    private static final int HANDER_SHOPPINGCART = 0;
    private static final int HANDER_DELETE = 3;
    private static final int HANDER_TOAST = 2;
    private static final int HANDER_TOAST_ADD = 11;
    private static final int HANDER_TOAST_ADD_FAIL = 12;
    private static final int HANDER_ADDRESS = 7;
    private static final int HANDER_SETCARTNUM = 9;
    private static final int HANDER_ADDRESS_FAIL = 8;
    public LinearLayout llInfo;
    public LinearLayout llShar;
    private TextView tvTitle;
    LinearLayout llCart;
    /**
     * Toggles between 0 (normal mode with total and pay button) and 1 (edit mode with delete and
     * save), flipped by each tap on subtitle.
     */
    public int flag = 0;
    private ExpandableListView mListView;
    private LinearLayout cart_empty;
    private ShoppingCarExpandableListAdapter shoppingCarExpandableListAdapter;
    /**
     * Number of chosen products, recomputed by calculate; the delete, pay and save buttons refuse
     * to act while it is 0.
     */
    private int totalCount = 0;
    TextView tvTotalPrice;
    private double totalPrice = 0.00;
    /**
     * Read by postRequestDelete when it builds its form, so it must be set just before each call.
     */
    public String productIdDelete = "";
    public TextView tvGoToPay;
    public String productIdUpdate = "";
    public String productQuantity = "";
    private ProgressDialogFragment pf;
    /**
     * Written by worker threads and read by the handler when it shows a toast, so it must be set
     * before the message is sent.
     */
    private String msgStr;
    private String goods_id = "";
    private String goods_num = "";
    /**
     * Set by doIncrease and doDecrease right before postRequestUpdate, which reads this field and
     * curentGoods_num to build its form.
     */
    private String curentGoods_id = "";
    private String curentGoods_num = "";
    private Context context;
    /**
     * Shown while a quantity update is running and dismissed by postRequestUpdate or updateFailed.
     */
    private ProgressDialogFragment progressDialogFragment;
    public SharedPreferences spn;
    public SharedPreferences.Editor editor;
    private View view;
    /**
     * Shown while an add-to-favourites request is running; postRequestAdd dismisses it when the
     * reply arrives, on an error reply and on a network or parse failure.
     */
    private ProgressDialogFragment progressDialogFragmentCollect;
    /**
     * Number of groups holding at least one chosen product, as counted by calculate; checkout goes
     * ahead only when it is at most 1.
     */
    private int sellerCount;
    /**
     * Filled by postRequestAddress and read by the HANDER_ADDRESS case.
     */
    private List<AddressBean> addressBeanList;
    /**
     * These five fields hold the default address sent to checkout; they keep their earlier values
     * when no address in a new reply is marked default.
     */
    private String area_info;
    private String address;
    private String name;
    private String telephone;
    private String address_id;

    /**
     * One client is made per view creation, and every request of this fragment uses it.
     */
    OkHttpClient client;

    /**
     * Sets an empty arguments bundle; the fragment reads no arguments in the code here.
     */
    public static ShopCarFragment newInstance() {

        Bundle args = new Bundle();
        ShopCarFragment fragment = new ShopCarFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because initView looks up every child view through it.
        view = inflater.inflate(R.layout.shopcar_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each flow has its own progress dialog, so one flow's dismiss does not close another
        // flow's dialog.
        pf = new ProgressDialogFragment();
        progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragmentCollect = new ProgressDialogFragment();
        // Used for toasts and cast to HomeActivity to reach its fragment manager, so the host
        // activity must be a HomeActivity.
        context = getActivity();
        client = new OkHttpClient();
        // The token is stored encrypted under "spn_token" and decrypted by AESEncryptor each time
        // a request form is built.
        spn = getActivity().getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE);
        editor = spn.edit();
        // Must run before postRequest, because the handler cases it triggers use the views looked
        // up here.
        initView();

        postRequest();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getGoods_id and getGoods_num rebuild these fields from the chosen products on each call.
        goods_id = "";
        goods_num = "";
        // calculate sets both counts again once the fresh list arrives.
        totalCount = 0;
        sellerCount = 0;
        postRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds every view the handler and calculate use; the checkbox and the four buttons send their
     * clicks to onClick.
     */
    private void initView() {
        cart_empty = view.findViewById(R.id.layout_cart_empty);
        mListView = view.findViewById(R.id.exListView);
        tvTitle = view.findViewById(R.id.title);
        allChekbox = view.findViewById(R.id.all_chekbox);
        allChekbox.setOnClickListener(this);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_save = view.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        subtitle = view.findViewById(R.id.subtitle);
        subtitle.setOnClickListener(this);
        llInfo = view.findViewById(R.id.ll_info);
        tvGoToPay = view.findViewById(R.id.tv_go_to_pay);
        tvGoToPay.setOnClickListener(this);
        llShar = view.findViewById(R.id.ll_shar);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        llCart = view.findViewById(R.id.ll_cart);

    }

    /**
     * A Handler made without a looper argument is bound to the thread that creates the fragment,
     * here the main thread, so handleMessage may touch views while the workers only send messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Full refresh after a fetch. An empty list shows the empty layout. Otherwise the
                // select-all box is cleared and a new adapter is bound to the new list.
                case HANDER_SHOPPINGCART:
                    Log.e("=======", "comehere");
                    if (shoppingCartBeanList.size() == 0) {
                        cart_empty.setVisibility(View.VISIBLE);
                        subtitle.setVisibility(View.GONE);
                    } else {
                        allChekbox.setChecked(false);
                        cart_empty.setVisibility(View.GONE);
                        subtitle.setVisibility(View.VISIBLE);
                        llCart.setVisibility(View.VISIBLE);
                        shoppingCarExpandableListAdapter = new ShoppingCarExpandableListAdapter(getActivity(), ShopCarFragment.this);
                        shoppingCarExpandableListAdapter.setList(shoppingCartBeanList);
                        shoppingCarExpandableListAdapter.setCheckInterface(ShopCarFragment.this);// 传入checkInterface
                        shoppingCarExpandableListAdapter.setModifyCountInterface(ShopCarFragment.this);// 传入接口

                        // 设置适配器
                        mListView.setAdapter(shoppingCarExpandableListAdapter);
                        // 全部展开
                        for (int i = 0; i < shoppingCarExpandableListAdapter.getGroupCount(); i++) {
                            mListView.expandGroup(i);
                        }
                        // Opens the product's goods_url in the web page activity; returning true
                        // marks the click as handled.
                        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                System.out.println("onChildClick");
                                Intent intent = new Intent(getActivity(), GoodsNewsWebActivity.class);
                                intent.putExtra("url", shoppingCartBeanList.get(groupPosition).getProducts().get(childPosition).getGoods_url());
                                startActivity(intent);
                                return true;
                            }
                        });
                    }
                    // Runs for both branches. With an empty list, calculate finds 0 chosen, calls
                    // setCartNum, finds 0 products and calls clearCart, which also hides the
                    // bottom bar.
                    calculate();
                    break;
                case HANDER_TOAST:
                    CustomToast.showToast(getActivity(), msgStr, 1000);
                    break;
                // The server has confirmed a delete; the local list was already changed by
                // doDelete or childDelete, so only the redraw, the totals and the empty-cart check
                // remain.
                case HANDER_DELETE:
                    shoppingCarExpandableListAdapter.notifyDataSetChanged();
                    calculate();
                    if (shoppingCartBeanList.size() == 0) {
                        cart_empty.setVisibility(View.VISIBLE);
                        subtitle.setVisibility(View.GONE);
                    }
                    break;

                // Sent after a quantity update succeeds, once the new price has been copied onto
                // the product.
                case UPDATE_TOTAL:
                    shoppingCarExpandableListAdapter.notifyDataSetChanged();
                    calculate();
                    break;
                case HANDER_TOAST_ADD:
                    // Both favourite results show msgStr, which holds the server message or
                    // "请求失败"; the cast requires a HomeActivity host.
                    CustomToast.showToast((HomeActivity) context, msgStr, 1000);
                    break;
                case HANDER_TOAST_ADD_FAIL:
                    CustomToast.showToast((HomeActivity) context, msgStr, 1000);
                    break;
                case HANDER_ADDRESS://数据解析成功
                    Log.d("ShopCarFragment====", "comefirm");
                    // Goes through every address, so if several are marked "1" the last one wins;
                    // if none is, the fields keep their previous values.
                    for (int i = 0; i < addressBeanList.size(); i++) {
                        if (addressBeanList.get(i).getIs_default().equals("1")) {
                            area_info = addressBeanList.get(i).getArea_info();
                            address = addressBeanList.get(i).getAddress();
                            name = addressBeanList.get(i).getTrue_name();
                            telephone = addressBeanList.get(i).getMob_phone();
                            address_id = addressBeanList.get(i).getAddress_id();
                        }
                    }

                    // Ids and quantities are comma-joined in the same product order, so the n-th
                    // quantity belongs to the n-th id; ifcart "1" and request code 1000 go along
                    // with them.
                    Intent intent = new Intent(getActivity(), FirmOrderActivity.class);
                    intent.putExtra("goods_id", getGoods_id());
                    intent.putExtra("goods_num", getGoods_num());
                    intent.putExtra("area_info", area_info);
                    intent.putExtra("address", address);
                    intent.putExtra("name", name);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("address_id", address_id);
                    intent.putExtra("ifcart", "1");

                    startActivityForResult(intent, 1000);
                    break;
                case HANDER_ADDRESS_FAIL://获取地址失败，跳转到收货地址页面

                    // Reached when the address reply has a non-zero error_code, which sends the
                    // user to manage addresses instead of to checkout.
                    Intent intent1 = new Intent(getActivity(), ShippingAddressActivity.class);
                    startActivity(intent1);
                    break;
                case HANDER_SETCARTNUM:
                    setCartNum();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_chekbox:
                // By the time this listener runs the checkbox has already toggled, so doCheckAll
                // copies the new state into every group and product.
                doCheckAll();
                if (allChekbox.isChecked()) {
                    tvGoToPay.setBackgroundResource(R.color.tv_Red);
                    tv_delete.setBackgroundResource(R.color.tv_Red);
                    tv_save.setBackgroundResource(R.color.orange);
                } else {
                    tvGoToPay.setBackgroundResource(R.color.gray);
                    tv_delete.setBackgroundResource(R.color.gray);
                    tv_save.setBackgroundResource(R.color.detail_gray2);
                }

                break;
            case R.id.subtitle:

                // Going from normal to edit mode hides the total and pay button and shows the
                // delete and save bar; going back restores them and recalculates. The modulo then
                // flips flag 0 to 1 and 1 to 0.
                if (flag == 0) {
                    llInfo.setVisibility(View.GONE);
                    tvGoToPay.setVisibility(View.GONE);
                    llShar.setVisibility(View.VISIBLE);
                    subtitle.setText("完成");
                } else if (flag == 1) {
                    llInfo.setVisibility(View.VISIBLE);
                    tvGoToPay.setVisibility(View.VISIBLE);
                    llShar.setVisibility(View.GONE);
                    subtitle.setText("编辑");
                    calculate();
                }
                flag = (flag + 1) % 2;

                break;
            case R.id.tv_delete:
                // Needs at least one chosen product; the confirm dialog deletes all chosen
                // products through doDelete, and the count is set to 0 afterwards because doDelete
                // does not call calculate.
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要移除的商品", Toast.LENGTH_LONG).show();
                } else {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                    mMaterialDialog.setTitle("删除提示");
                    mMaterialDialog.setMessage("确认要删除该商品吗?");
                    mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {//添加"确定"按钮
                        @Override
                        public void onClick(View v) {
                            doDelete();
                            totalCount = 0;
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {//添加取消
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }
                break;
            case R.id.tv_go_to_pay:
                // sellerCount comes from the last calculate, so it matches the current choice.
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要支付的商品", Toast.LENGTH_LONG).show();
                } else {
                    // Only one seller's goods can be paid for at once, so chosen goods of more
                    // than one group stop here before the address request.
                    if (sellerCount > 1) {
                        Toast.makeText(context, "暂不支持多商家组合支付，请选择单个商家的商品再次操作", Toast.LENGTH_LONG).show();
                    } else {
                        postRequestAddress();

                    }
                }


                break;
            case R.id.tv_save:
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要收藏的商品", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog goes on HomeActivity's fragment manager; postRequestAdd sends the
                    // ids of all chosen products.
                    progressDialogFragmentCollect.show(((HomeActivity) context).getFragmentManager(), "1");
                    postRequestAdd();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Fetches the whole cart. With error_code "0" the data array replaces shoppingCartBeanList and
     * the handler redraws. Another code shows the server message only while the fragment is
     * visible. A reply without error_code, or any exception, is only logged and leaves the screen
     * as it was.
     */
    private void postRequest() {

        RequestBody formBody = new FormBody.Builder()
                .add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=cart&op=info")
                .post(formBody)
                .build();

        new Thread(() -> {
            try {

                Response response = client.newCall(request).execute();
                // A non-2xx status is turned into an IOException so it takes the same path as a
                // network failure.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                Log.d("result", str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    if ((jsonObject.getString("error_code")).equals("0")) {
                        JSONArray jsonObjectShoppingCart = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // The field is replaced on the worker thread, and the handler message sent
                        // next makes the main thread bind this new list.
                        shoppingCartBeanList = gson.fromJson(String.valueOf(jsonObjectShoppingCart), new TypeToken<List<ShoppingCartBean>>() {
                        }.getType());
                        handler.sendEmptyMessage(HANDER_SHOPPINGCART);

                    } else {
                        pf.dismiss();
                        msgStr = jsonObject.getString("msg");
                        if (getUserVisibleHint()) //购物车页在前面时才提示，旁边的标签页预先加载时不提示
                            handler.sendEmptyMessage(HANDER_TOAST);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 数量的更新
     */
    private void postRequestUpdate(final int grouppostion, final int childposition, final String oldCount) {

        // goods_id and quantity come from curentGoods_id and curentGoods_num, which doIncrease and
        // doDecrease set just before calling this. oldCount, the quantity before the change, is put
        // back if the update fails.
        final ShoppingCartGoodsBean product = shoppingCartBeanList.get(grouppostion).getProducts().get(childposition);
        // The form is built on the calling thread, so it holds the curentGoods_ values as they
        // were at this call.
        RequestBody formBody = new FormBody.Builder()
                .add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
                .add("goods_id", curentGoods_id)
                .add("quantity", curentGoods_num)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=cart&op=update")
                .post(formBody)
                .build();

        new Thread(() -> {
            try {

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                String str = response.body().string();
                System.out.println("str===RequestGetShoppingCartUpdate" + str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("error_code")) {
                    if ((jsonObject.getString("error_code")).equals("0")) {
                        msgStr = jsonObject.getString("msg");
                        // Only the price of the first item of the reply's data is copied onto the
                        // product at the given group and child position; the quantity already
                        // shown stays.
                        JSONArray jsonObjectShoppingCart = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        shoppingUpdateList = gson.fromJson(String.valueOf(jsonObjectShoppingCart), new TypeToken<List<ShoppingCartGoodsBean>>() {
                        }.getType());
                        // 更新个别商品的数据
                        shoppingCartBeanList.get(grouppostion).getProducts().get(childposition).setProductPrice(shoppingUpdateList.get(0).getProductPrice());

                        progressDialogFragment.dismiss();
                        handler.sendEmptyMessage(UPDATE_TOTAL);

                    } else {
                        // A non-zero error_code rolls back to oldCount and shows the server's
                        // message.
                        updateFailed(product, oldCount, jsonObject.getString("msg"));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Network, JSON and any other failures all roll back the same way with a fixed
                // message.
                updateFailed(product, oldCount, "请求失败");
            } catch (JSONException e) {
                e.printStackTrace();
                updateFailed(product, oldCount, "请求失败");
            } catch (Exception e) {
                e.printStackTrace();
                updateFailed(product, oldCount, "请求失败");
            }
        }).start();
    }

    /**
     * 数量更新失败：恢复原来的数量并提示
     */
    private void updateFailed(ShoppingCartGoodsBean product, String oldCount, String msg) {
        // The dialog is dismissed directly; the quantity rollback, the redraw, the recalculation
        // and the toast are posted to the handler so they run on the main thread.
        progressDialogFragment.dismiss();
        handler.post(() -> {
            // Example: a quantity raised from 2 to 3 whose update fails is set back to "2", and
            // calculate prices it at 2 again.
            product.setProductQty(oldCount);
            shoppingCarExpandableListAdapter.notifyDataSetChanged();
            calculate();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 组元素绑定事件
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Sets every product's chosen flag in the group to isChecked; the group's own chosen flag,
        // which isAllCheck reads, is not set here.
        ShoppingCartBean group = shoppingCartBeanList.get(groupPosition);
        for (int i = 0; i < group.getProducts().size(); i++) {
            group.getProducts().get(i).setChoosed(isChecked);
        }

        if (isAllCheck())
            allChekbox.setChecked(true);
        else
            allChekbox.setChecked(false);
        // Mirrors the same state into each product's checked flag, which calculate uses for the
        // button colours.
        if (isChecked) {
            for (int i = 0; i < shoppingCartBeanList.get(groupPosition).getProducts().size(); i++) {
                shoppingCartBeanList.get(groupPosition).getProducts().get(i).setChecked(true);
            }
        } else {
            for (int i = 0; i < shoppingCartBeanList.get(groupPosition).getProducts().size(); i++) {
                shoppingCartBeanList.get(groupPosition).getProducts().get(i).setChecked(false);
            }
        }
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
        calculate();
    }

    /**
     * 用户点击全选按钮
     */
    private void doCheckAll() {
        // Copies the box state into the chosen flag of every group and into the chosen and checked
        // flags of every product, then recalculates once at the end.
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            shoppingCartBeanList.get(i).setChoosed(allChekbox.isChecked());
            for (int j = 0; j < shoppingCartBeanList.get(i).getProducts().size(); j++) {
                shoppingCartBeanList.get(i).getProducts().get(j).setChoosed(allChekbox.isChecked());
                shoppingCartBeanList.get(i).getProducts().get(j).setChecked(allChekbox.isChecked());
            }
        }
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
        calculate();
    }

    /**
     * 商品选中
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group becomes chosen with isChecked only when every product's chosen flag already
        // equals isChecked; otherwise it is unchosen. This method sets only the checked flag of
        // the clicked product, so the loop reads chosen flags as they stood before the call.
        boolean allCheckFlag = true;
        ShoppingCartBean group = shoppingCartBeanList.get(groupPosition);
        List<ShoppingCartGoodsBean> childs = shoppingCartBeanList.get(groupPosition).getProducts();
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allCheckFlag = false;
                break;
            }
        }
        if (allCheckFlag) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }

        // The select-all box is checked only when every group is chosen.
        if (isAllCheck())
            allChekbox.setChecked(true);
        else
            allChekbox.setChecked(false);

        for (int i = 0; i < shoppingCartBeanList.get(groupPosition).getProducts().size(); i++) {
            if (shoppingCartBeanList.get(groupPosition).getProducts().get(i).isChecked()) {

            }

        }

        // Only the clicked product's checked flag changes, which affects the button colours in
        // calculate.
        if (isChecked) {
            shoppingCartBeanList.get(groupPosition).getProducts().get(childPosition).setChecked(true);
        } else {
            shoppingCartBeanList.get(groupPosition).getProducts().get(childPosition).setChecked(false);
        }
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
        calculate();
    }

    /**
     * 加
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // Quantities are kept as strings and parsed as ints, so a value that is not a number
        // throws here.
        ShoppingCartGoodsBean product = (ShoppingCartGoodsBean) shoppingCarExpandableListAdapter.getChild(groupPosition, childPosition);
        // The new quantity is shown and totalled at once. The server update that follows brings
        // back the price, or the old quantity if it fails.
        int currentCount = Integer.parseInt(product.getProductQty());
        // Example: "2" becomes 3, the row shows 3, the request sends quantity "3" and passes "2"
        // as the value to restore on failure.
        currentCount++;
        Log.e("ShopCarFragment====", "currentCount" + currentCount);
        Log.e("ShopCarFragment====", "add");
        product.setProductQty("" + currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        shoppingCarExpandableListAdapter.notifyDataSetChanged();

        calculate();
        curentGoods_id = shoppingCartBeanList.get(groupPosition).getProducts().get(childPosition).getProductId();
        curentGoods_num = currentCount + "";

        // This cast requires the host to be HomeActivity. postRequestUpdate dismisses the dialog
        // once the update succeeds or fails.
        progressDialogFragment.show(((HomeActivity) context).getFragmentManager(), "1");
        // currentCount - 1 is the quantity before this tap.
        postRequestUpdate(groupPosition, childPosition, (currentCount - 1) + "");  // 调接口，价格更新，传入groupposititon
    }

    /**
     * 减
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        ShoppingCartGoodsBean product = (ShoppingCartGoodsBean) shoppingCarExpandableListAdapter.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(product.getProductQty());
        // A quantity of 1 is left alone and no request is sent, so this button never takes a
        // product below 1.
        if (currentCount == 1)
            return;
        currentCount--;
        product.setProductQty("" + currentCount + "");
        ((TextView) showCountView).setText(currentCount + "");
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
        calculate();

        curentGoods_id = shoppingCartBeanList.get(groupPosition).getProducts().get(childPosition).getProductId();
        curentGoods_num = currentCount + "";

        progressDialogFragment.show(((HomeActivity) context).getFragmentManager(), "1");
        // currentCount + 1 is the quantity before this tap, restored if the update fails.
        postRequestUpdate(groupPosition, childPosition, (currentCount + 1) + "");

    }

    /**
     * 删除单个商品
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Removes the product locally first and drops its group once the group is empty, so the
        // list holds no empty group from this path; the server delete follows.
        shoppingCartBeanList.get(groupPosition).getProducts().remove(childPosition);
        List<ShoppingCartGoodsBean> childs = shoppingCartBeanList.get(groupPosition).getProducts();
        if (childs.size() == 0) {
            shoppingCartBeanList.remove(groupPosition);
        }
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
        postRequestDelete();
    }


    /**
     * 编辑商品
     */
    @Override
    public void groupEdit(int groupPosition) {
        // Sets the group's edit flag and redraws the list so the rows are built again with it.
        shoppingCartBeanList.get(groupPosition).setIsEdtor(true);
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
    }

    /**
     * 统计操作<br>
     * *1.先清空全局计数<br>
     * *2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * *3.给底部的textView进行数据填充
     */
    public void calculate() {
        // All three counts restart from zero, so calculate can be called any number of times
        // without adding up twice.
        totalCount = 0;
        totalPrice = 0.00;
        sellerCount = 0;
        DecimalFormat df = new DecimalFormat("0.00");
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            ShoppingCartBean group = shoppingCartBeanList.get(i);
            // sellerCount counts the groups with a chosen product, whether or not the whole group
            // is chosen. Checkout refuses to continue when it is above one.
            int groupCount = totalCount;
            for (int j = 0; j < group.getProducts().size(); j++) {
                ShoppingCartGoodsBean product = group.getProducts().get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    Log.d("ShopCarFragment===", totalPrice + "");
                    // Example of the xianshi rule with lower_limit 3, promotion price 8.00 and
                    // product price 10.00: a quantity of 2 gives 20.00 and a quantity of 3 gives
                    // 24.00.
                    int buyCount = Integer.parseInt(product.getProductQty());
                    // Each chosen product is priced by the first rule that applies. A xianshi
                    // promotion price counts only once the quantity reaches lower_limit; below it
                    // the product price applies. A groupbuy
                    // promotion always uses the promotion price. Next comes the wholesale price,
                    // and the ordinary product price comes last.
                    if ("xianshi".equals(product.getPromotion_type())) {
                        if (buyCount >= Integer.parseInt(product.getLower_limit())) {
                            totalPrice = add(totalPrice, buyCount * Double.parseDouble(product.getPromotion_price()));
                        } else {
                            totalPrice = add(totalPrice, buyCount * Double.parseDouble(product.getProductPrice()));
                        }
                    } else if ("groupbuy".equals(product.getPromotion_type())) {
                        totalPrice = add(totalPrice, buyCount * Double.parseDouble(product.getPromotion_price()));
                    } else if (((BaseActivity) getActivity()).WHOLSALE_STATUS == 10
                            && Double.parseDouble(product.getOriginal_goods_wholesale_price()) > 0
                            && Integer.parseInt(product.getOriginal_goods_wholesale_startnum()) > 0
                            && Integer.parseInt(product.getProductQty()) >= Integer.parseInt(product.getOriginal_goods_wholesale_startnum())) {
                        // Used only when the host activity's WHOLSALE_STATUS is 10, the wholesale
                        // price and start number are both positive and the quantity reaches the
                        // start number. Example: start 5 at 6.50 with quantity 5 gives 32.50;
                        // quantity 4 falls through to the plain product price.
                        totalPrice = add(totalPrice, Double.parseDouble(product.getOriginal_goods_wholesale_price()) * Integer.parseInt(product.getProductQty()));
                    } else {
                        totalPrice = add(totalPrice, Double.parseDouble(product.getProductPrice()) * Integer.parseInt(product.getProductQty()));
                    }
                    df.format(totalPrice);
                }
            }
            // Example: groups with 2, 0 and 1 chosen products move totalCount 0→2, 2→2 and 2→3, so
            // sellerCount ends at 2 and checkout is refused.
            if (totalCount > groupCount) {
                sellerCount++;
            }
        }
        // Two decimals rounded half up, so 20 shows as "￥20.00" and 32.5 as "￥32.50".
        tvTotalPrice.setText("￥" + formatDouble(totalPrice));
        // The pay button shows the chosen count, for example "结算(3)".
        tvGoToPay.setText("结算(" + totalCount + ")");
        if (totalCount == 0) {
            // With nothing chosen, setCartNum also switches to the empty layout when no products
            // are left at all.
            setCartNum();
        }
        // Button colours follow the separate checked flag, not the chosen flag used for totals.
        // checkGroup, checkChild and doCheckAll set both flags.
        if (isChecked(shoppingCartBeanList)) {
            tvGoToPay.setBackgroundResource(R.color.tv_Red);
            tv_delete.setBackgroundResource(R.color.tv_Red);
            tv_save.setBackgroundResource(R.color.orange);
        } else {
            tvGoToPay.setBackgroundResource(R.color.gray);
            tv_delete.setBackgroundResource(R.color.gray);
            tv_save.setBackgroundResource(R.color.detail_gray2);
        }
    }


    /**
     * 判断购物车中的商品数量
     */

    private void setCartNum() {
        // Counts every product in every group, chosen or not; a count of 0 clears the cart screen.
        int count = 0;
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {

            // This overwrites every group's chosen flag with the select-all box state, which a later
            // delete and the select-all check read.
            shoppingCartBeanList.get(i).setChoosed(allChekbox.isChecked());
            ShoppingCartBean group = shoppingCartBeanList.get(i);
            List<ShoppingCartGoodsBean> childs = shoppingCartBeanList.get(i).getProducts();
            for (ShoppingCartGoodsBean bean : childs) {
                count++;
            }
        }

        if (count == 0) {
            clearCart();
        }
    }

    /**
     * Hides the edit toggle and the bottom bar; the HANDER_SHOPPINGCART case shows them again when
     * a later fetch returns products.
     */
    private void clearCart() {
        subtitle.setVisibility(View.GONE);
        llCart.setVisibility(View.GONE);
        cart_empty.setVisibility(View.VISIBLE);
    }

    /**
     * 删除操作<br>
     * 不要边遍历边删除，容易出现数组越界的情况，先收集再统一移除
     */
    protected void doDelete() {
        // Groups whose chosen flag is set are removed whole; in the other groups only the chosen
        // products are removed.
        List<ShoppingCartBean> toBeDeleteGroups = new ArrayList<ShoppingCartBean>();
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            ShoppingCartBean group = shoppingCartBeanList.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            List<ShoppingCartGoodsBean> toBeDeleteProducts = new ArrayList<ShoppingCartGoodsBean>();
            List<ShoppingCartGoodsBean> childs = shoppingCartBeanList.get(i).getProducts();
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    toBeDeleteProducts.add(childs.get(j));
                    // The id is set just before each call, and postRequestDelete builds its form
                    // at once on this thread, so each request carries this product's id even
                    // though one request is started per chosen product.
                    productIdDelete = childs.get(j).getProductId();
                    Log.d("ShopCarFragment", "delete");
                    postRequestDelete();

                }
            }
            childs.removeAll(toBeDeleteProducts);
        }
        shoppingCartBeanList.removeAll(toBeDeleteGroups);
        // If nothing is left, setCartNum switches to the empty layout; the totals are refreshed by
        // HANDER_DELETE once the server confirms.
        setCartNum();
        shoppingCarExpandableListAdapter.notifyDataSetChanged();
    }

    /**
     *收藏
     */
    private void postRequestAdd() {

        // Sends the comma-joined ids of all chosen products; the reply's msg, or "请求失败" on
        // failure, is shown through the handler.
        RequestBody formBody = new FormBody.Builder()
                .add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
                .add("goods_id", getGoods_id())
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=user&op=favoritegoods")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    try {

                        Response response = client.newCall(request).execute();
                        // A non-2xx status is thrown as an IOException and handled like any other
                        // failed call.
                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            JSONObject jsonObject = new JSONObject(str);
                            // Here a reply without error_code counts as a failure: the dialog is
                            // dismissed and "请求失败" shown, as for a failed call.
                            if (!jsonObject.has("error_code")) throw new IOException("Unexpected code " + response);
                            if ((jsonObject.getString("error_code")).equals("0")) {
                                msgStr = jsonObject.getString("msg");
                                handler.sendEmptyMessage(HANDER_TOAST_ADD);
                                progressDialogFragmentCollect.dismiss();
                            } else {
                                msgStr = jsonObject.getString("msg");
                                handler.sendEmptyMessage(HANDER_TOAST_ADD_FAIL);
                                progressDialogFragmentCollect.dismiss();
                            }
                        } else {
                            throw new IOException("Unexpected code " + response);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        msgStr = "请求失败";
                        handler.sendEmptyMessage(HANDER_TOAST_ADD_FAIL);
                        progressDialogFragmentCollect.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msgStr = "请求失败";
                        handler.sendEmptyMessage(HANDER_TOAST_ADD_FAIL);
                        progressDialogFragmentCollect.dismiss();
                    }
                }
            }
        }).

                start();
    }

    private void postRequestDelete() {
        Log.d("ShopCarFragment========", "productId====" + productIdDelete);
        // Built on the calling thread from the current productIdDelete. On error_code "0" the
        // handler recalculates. Otherwise only a toast shows, and the product stays removed from
        // the local list.
        RequestBody formBody = new FormBody.Builder()
                .add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
                .add("productId", productIdDelete)
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=cart&op=delete")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    try {

                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        String str = response.body().string();
                        System.out.println("str===DELETE" + str);
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("error_code")) {
                            if ((jsonObject.getString("error_code")).equals("0")) {
                                // HANDER_DELETE redraws, recalculates and shows the empty layout
                                // if no group is left.
                                handler.sendEmptyMessage(HANDER_DELETE);

                            } else {
                                msgStr = jsonObject.getString("msg");
                                handler.sendEmptyMessage(HANDER_TOAST);

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        msgStr = "请求失败";
                        handler.sendEmptyMessage(HANDER_TOAST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msgStr = "请求失败";
                        handler.sendEmptyMessage(HANDER_TOAST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }).start();
    }

    private void postRequestAddress() {


        // Fetches the user's addresses. error_code "0" leads to checkout through HANDER_ADDRESS,
        // any other code to the address page. Exceptions are only logged, so the pay tap then has
        // no visible effect.
        RequestBody formBody = new FormBody.Builder()
                .add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
                .build();
        Request request = new Request.Builder()
                .url("https://www.mall.example//platformapi/index.php?act=user&op=get_address")
                .post(formBody)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    try {

                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        String str = response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("error_code")) {
                            if ((jsonObject.getString("error_code")).equals("0")) {
                                JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                // The list is replaced on the worker thread before the message is
                                // sent, so the handler reads the new list.
                                addressBeanList = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<AddressBean>>() {
                                }.getType());
                                handler.sendEmptyMessage(HANDER_ADDRESS);
                            } else {
                                handler.sendEmptyMessage(HANDER_ADDRESS_FAIL);

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }).start();
    }

    /**
     * 获取购买商品的id
     */
    private String getGoods_id() {
        // Rebuilt from an empty string on each call: the ids of chosen products in group and
        // product order, joined by commas, for example "12,15".
        Log.d("ShopCarFragment====", "comehere");
        goods_id = "";
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
            Log.d("ShopCarFragment====", shoppingCartBeanList.get(i).getProducts().size() + "");
            for (int j = 0; j < shoppingCartBeanList.get(i).getProducts().size(); j++) {
                if (shoppingCartBeanList.get(i).getProducts().get(j).isChoosed()) {
                    Log.d("ShopCarFragment====", "selected");
                    if (goods_id.equals("")) {
                        goods_id = shoppingCartBeanList.get(i).getProducts().get(j).getProductId();
                    } else {
                        goods_id = goods_id + "," + shoppingCartBeanList.get(i).getProducts().get(j).getProductId();
                    }
                    Log.d("ShopCarFragment====", "goods_id" + goods_id);
                }
            }
        }

        return goods_id;
    }

    //获取购买商品的数量

    private String getGoods_num() {
        Log.d("ShopCarFragment====", "comehere");
        // Same order as getGoods_id, so the quantities line up with the ids, for example "2,1" for
        // "12,15".
        goods_num = "";
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {

            for (int j = 0; j < shoppingCartBeanList.get(i).getProducts().size(); j++) {
                if (shoppingCartBeanList.get(i).getProducts().get(j).isChoosed()) {
                    Log.d("ShopCarFragment====", "selected");

                    if (goods_num.equals("")) {
                        goods_num = shoppingCartBeanList.get(i).getProducts().get(j).getProductQty();
                    } else {
                        goods_num = goods_num + "," + shoppingCartBeanList.get(i).getProducts().get(j).getProductQty();
                    }
                    Log.d("ShopCarFragment====", "goods_id" + goods_id);
                }
            }
        }

        return goods_num;
    }

    public static String formatDouble(double d) {
        // HALF_UP rounding and the "0.00" pattern always give two decimals, so 7 becomes "7.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    /**
     * 进行加法运算
     */
    private double add(double v1, double v2) {
        // Going through Double.toString adds the shortest decimal forms, so 0.1 plus 0.2 gives 0.3
        // rather than the binary sum 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 判断购物车是否被选中
     */
    private boolean isChecked(List<ShoppingCartBean> list) {
        // Returns true at the first product whose checked flag is set; an empty list gives false.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                if (list.get(i).getProducts().get(j).isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否全选
     */
    private boolean isAllCheck() {

        // True only if every group's chosen flag is set; an empty list also gives true, because
        // the loop never runs.
        for (ShoppingCartBean group : shoppingCartBeanList) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

}
