/*
 * Shows a bottom popup where the user picks a goods spec and a quantity before ordering. The
 * constructor starts a goods-info request on a worker thread, inflates the layout and sizes its
 * body to half the screen height. When the response arrives, handler message 0 builds spec chips
 * in the FlowLayout. Picking a chip sets goodsNorms and refreshes the price, image, stock and
 * wholesale rows. Confirming fetches the user's addresses: message 7 opens the order screen with
 * the default address, and message 8 opens the address screen. Worker threads only write fields
 * and post messages, and all view updates run in the handler on the looper of the thread that
 * built the object.
 */
package com.gardara.ssjt.view.swipemenulistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.ShippingAddressActivity;
import com.gardara.ssjt.activity.shop.FirmOrderActivity;
import com.gardara.ssjt.activity.shop.GoodsNewsWebActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.AddressBean;
import com.gardara.ssjt.bean.GoodsBean;
import com.gardara.ssjt.bean.GoodsNorms;
import com.gardara.ssjt.data.Data;
import com.gardara.ssjt.util.AESEncryptor;
import com.gardara.ssjt.view.BabyPopWindow;
import com.gardara.ssjt.view.CustomToast;
import com.gardara.ssjt.view.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyBabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener, Constants {
	private PopupWindow popupWindow;
	private BabyPopWindow.OnItemClickListener listener;
	private FrameLayout animation_viewGroup;
	private Context context;
	private ImageView pop_del;
	private TextView pop_ok;
	private TextView pop_add;
	private TextView pop_reduce;
	private TextView pop_num;
	private TextView nameTv;
	private TextView priceTv;
	private TextView countTv;
	private RelativeLayout baby_pop_window_rl;
	private FlowLayout flKeyword;
	private ImageView iv_adapter_grid_pic;
	private int AnimationDuration = 800;
	/**
	 * 支持多种规格筛选
	 */
	private TextView goods_news_norms_tv;

	//商品id
	private String goods_id = "";
	//价格
	private String price = "";
	//商品类型
	private String norms = "";
	//数量
	private String quantity = "";
	//商品颜色
	private String str_color = "";
	private String str_type = "";
	private boolean isClean = false;
	private boolean isXSDZ = false;
	/**
	 * Index in goodsNormsList of the spec whose id equals goods_id; if several match, the last one
	 * wins, and it stays 0 when none match.
	 */
	private int currentP = 0;
	//规格
	List<String> list;
	/**
	 * Spec chosen through a chip; it is null until one is picked, and showPrice dereferences it,
	 * so callers check it first.
	 */
	GoodsNorms goodsNorms;
	//消息请求成功返回的字符串
	private String msgStr;
	/**
	 * Set to "1" when the user closes the window with the delete icon or the backdrop; nothing in
	 * this class sets it back.
	 */
	public String xflag = "0";
	//购买者信息
	private String area_info;
	private String address;
	private String name;
	private String telephone;
	private String address_id;
	/**
	 * Filled by postRequestAddress on its worker thread before message 7 is sent, and read only in
	 * that handler case.
	 */
	private List<AddressBean> addressBeanList;

	private final int ADDORREDUCE = 1;
	private RelativeLayout bodyLayout;

	public SharedPreferences spn;
	//产品信息
	private GoodsBean goodsBean;
	//散卖商品类型
	List<GoodsNorms> goodsNormsList;
	private RelativeLayout wholesaleLayout;
	private TextView wholesalePriceTv;
	private TextView wholesaleStartNumTv;

	/**
	 * Handler(Callback) without a Looper binds to the creating thread's looper, so every case here
	 * runs on that thread. Returning false also lets the Handler's own empty handleMessage run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				//第一次进来的flowlayout的设置
				case 0:

					// The response can arrive after the activity has closed, and Glide rejects a
					// destroyed activity, so all view work is skipped in that case.
					if (!((Activity)context).isDestroyed()) {
						if (goodsNormsList != null && goodsNormsList.size() != 0) {
							// Chip names are added in goodsNormsList order, so a chip's index
							// equals its spec's list index, which lets currentP select it.
							list = new ArrayList<>();
							for (int i = 0; i < goodsNormsList.size(); i++) {
								if (goods_id.equals(goodsNormsList.get(i).getGoodsId())) {
									currentP = i;
								}
								list.add(goodsNormsList.get(i).getGoodsName());
							}
						}

						if (null != list && list.size() != 0) {
							goods_news_norms_tv.setVisibility(View.VISIBLE);
							// The click callback receives the chip text and finds its spec by
							// name; if two specs share a name, the first one in the list is used.
							flKeyword.setFlowLayout(list, content -> {

								//用于显示价格，名称和库存
								for (int i = 0; i < goodsNormsList.size(); i++) {
									if (content.equals(goodsNormsList.get(i).getGoodsName())) {
										goodsNorms = goodsNormsList.get(i);
										String numStr = pop_num.getText().toString();
										// Caps the chosen quantity at the new spec's stock.
										// Example: pop_num shows 5 and the spec's storage is 3, so
										// the text becomes 3 before the price is recomputed.
										int num = Integer.parseInt(numStr);
										int goodsCount = Integer.parseInt(goodsNorms.getGoodsStorage());
										if (num > goodsCount) {
											num = goodsCount;
											pop_num.setText(""+num);
										}
										showPrice();
										GlideApp.with(context).load(goodsNorms.getGoodsImg()).placeholder(R.mipmap.default_list)
												.error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_adapter_grid_pic);
										countTv.setText("库存：" + goodsNorms.getGoodsStorage() + "件");
										nameTv.setText(goodsNorms.getGoodsName());
										goods_id = goodsNorms.getGoodsId();
										// norms holds the chosen spec name, and pop_ok refuses to
										// continue while it is empty and chips exist.
										norms = content;

										//批发
										if (!TextUtils.isEmpty(goodsNorms.getGoodsWholesaleStartnum()) && !TextUtils.isEmpty(goodsNorms
												.getGoodsWholesalePrice()) && Integer.parseInt(goodsNorms
												.getGoodsWholesaleStartnum())>0 && Double.parseDouble(goodsNorms
												.getGoodsWholesalePrice()) > 0 && ((BaseActivity)context).WHOLSALE_STATUS ==10) {
											wholesaleLayout.setVisibility(View.VISIBLE);
											wholesalePriceTv.setText("￥" + goodsNorms.getGoodsWholesalePrice());
											wholesaleStartNumTv.setText("起批量：" + goodsNorms.getGoodsWholesaleStartnum());
										} else {
											wholesaleLayout.setVisibility(View.GONE);
										}
										break;
									}
								}
							}, "shop");
							flKeyword.setCurrent(currentP);
						}
						// Snapshot of the price and count text as the popup is first filled; later
						// chip or count changes do not update these fields.
						price = priceTv.getText().toString().trim();
						quantity = pop_num.getText().toString().trim();
					}

					break;

                case 1:
                    int[] start_location = new int[2];
                    pop_ok.getLocationInWindow(start_location);
					dissmiss();
					CustomToast.showToast(context, msgStr, 1000);
                    break;


				case 7:
					// The last address flagged is_default "1" wins. If none is flagged, the fields
					// keep their earlier values, which are null on the first order.
					for (int i=0;i<addressBeanList.size();i++){
						if (addressBeanList.get(i).getIs_default().equals("1")){
							area_info = addressBeanList.get(i).getArea_info();
							address = addressBeanList.get(i).getAddress();
							name = addressBeanList.get(i).getTrue_name();
							telephone = addressBeanList.get(i).getMob_phone();
							address_id = addressBeanList.get(i).getAddress_id();
						}
					}
					// Started for result with request code 1, so the hosting activity receives the
					// outcome in its onActivityResult; ifcart "0" marks a direct purchase.
					Intent firmOrderActivity = new Intent(context,FirmOrderActivity.class);
					firmOrderActivity.putExtra("goods_id",goods_id);
					firmOrderActivity.putExtra("goods_num",pop_num.getText().toString().trim());
					firmOrderActivity.putExtra("area_info",area_info);
					firmOrderActivity.putExtra("address",address);
					firmOrderActivity.putExtra("name",name);
					firmOrderActivity.putExtra("telephone",telephone);
					firmOrderActivity.putExtra("address_id",address_id);
					firmOrderActivity.putExtra("ifcart", "0");
					((Activity) context).startActivityForResult(firmOrderActivity ,1);
					break;

				case 8://添加收货地址
					// Reached when the address request returns a non-zero error_code, and sends
					// the user to manage addresses instead of ordering.
					Intent intent = new Intent(context, ShippingAddressActivity.class);
					context.startActivity(intent);
					break;
			}
			return false;
		}
	});

	private OkHttpClient client;

	/**
	 * c must be an Activity, because the constructor casts it for the window manager, and it must
	 * be a GoodsNewsWebActivity for createAnimLayout.
	 */
	public BuyBabyPopWindow(Context c, String goods_id) {
		this.context = c;
		this.goods_id = goods_id;
		client=new OkHttpClient();
		spn = c.getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE);
		// The request can start before the views exist, because its reply is handled as a message
		// on this thread's looper, which cannot run until the constructor returns.
		postRequest();
		View baby = LayoutInflater.from(c).inflate(R.layout.adapter_popwindow, null);
		nameTv = (TextView) baby.findViewById(R.id.goods_news_name);
		priceTv = (TextView) baby.findViewById(R.id.goods_news_price);
		countTv = (TextView) baby.findViewById(R.id.goods_news_count);
		flKeyword = (FlowLayout) baby.findViewById(R.id.goods_news_fl_keyword);
		goods_news_norms_tv = (TextView) baby.findViewById(R.id.goods_news_norms_tv);
		baby_pop_window_rl = (RelativeLayout) baby.findViewById(R.id.baby_pop_window_rl);
		wholesaleLayout = baby.findViewById(R.id.wholesale_layout);
		wholesalePriceTv = baby.findViewById(R.id.wholesale_price);
		wholesaleStartNumTv = baby.findViewById(R.id.wholesale_start_num);
		//初始化控件
		bodyLayout = baby.findViewById(R.id.body_layout);
		pop_add = (TextView) baby.findViewById(R.id.pop_add);
		pop_reduce = (TextView) baby.findViewById(R.id.pop_reduce);
		pop_num = (TextView) baby.findViewById(R.id.pop_num);
		pop_ok = (TextView) baby.findViewById(R.id.pop_ok);
		pop_del = (ImageView) baby.findViewById(R.id.pop_del);
		iv_adapter_grid_pic = (ImageView) baby.findViewById(R.id.iv_adapter_grid_pic);
		//点击事件
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		baby_pop_window_rl.setOnClickListener(this);
		//设置弹出框
		popupWindow = new PopupWindow(baby
				, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// A background drawable is set so outside touches can dismiss the popup, and the fully
		// transparent colour leaves the layout's own look unchanged.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);

		//动画层
		animation_viewGroup = createAnimLayout();

		//修改布局的高度
		WindowManager wm = ((Activity) context).getWindowManager();
		Point p = new Point();
		wm.getDefaultDisplay().getSize(p);
		int width = p.x;
		int height = p.y;
		// The body takes the full width and half the display height, aligned to the bottom.
		// Example: a 1080x2340 display gives a 1080x1170 body.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height / 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bodyLayout.setLayoutParams(params);
	}


	public void setOnItemClickListener(BabyPopWindow.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onDismiss() {
	}

	public void showAsDropDown(View parent) {
		// Shown at the bottom of the window that holds parent, not below parent itself. Focusable
		// and outside-touch are set after showing, and update() applies them to the visible popup.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集 点击屏幕其他地方会消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	/**设置价格
	 *
	 */
	private void showPrice() {
		// Chooses the price for the current count. With promotion "xianshi" and lower limit 3, a
		// count of 2 gives the normal goods price and a count of 3 gives the promotion price. With
		// "groupbuy" the promotion price always applies. Needs goodsNorms to be non-null.
		int buyCount = Integer.parseInt(pop_num.getText().toString());
		String price = goodsNorms.getGoodsPrice();
		if ("xianshi".equals(goodsNorms.getPromotionType())) {
			if (buyCount >= Integer.parseInt(goodsNorms.getLowerLimit())) {
				price = goodsNorms.getPromotionPrice();
			}
		} else if ("groupbuy".equals(goodsNorms.getPromotionType())) {
			price = goodsNorms.getPromotionPrice();
		}
		priceTv.setText("￥" + price);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.pop_del:
				xflag = "1";
				// listener is called without a null check, so setOnItemClickListener must be
				// called before the user can tap close.
				listener.onClickOKPop();
                dissmiss();
                break;
            case R.id.pop_ok:
				// Rejects a zero or negative count, then, when spec chips exist, requires a chosen
				// spec; both paths go on to fetch addresses.
				int buyCount = Integer.parseInt(pop_num.getText().toString());
				if (buyCount <= 0) {
					CustomToast.showToast(context, "购买数量必须大于0", 1000);
					break;
				}
				if (null != list && list.size() != 0) {
					if (norms.equals("")) {
						CustomToast.showToast(context, "请选择商品属性", 1000);
						break;
					}
					postRequestAddress();
                }else{
					postRequestAddress();
				}
                break;
            case R.id.pop_add:
				// The upper limit comes from the chosen spec's stock, or from goodsBean's stock
				// when no spec is chosen. A null goodsBean means goods info has not loaded. Only
				// the spec branch recomputes the price.
				if (goodsNorms!=null){
					int num = Integer.parseInt(pop_num.getText().toString());
					if (num<Integer.parseInt(goodsNorms.getGoodsStorage())){
						String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
						pop_num.setText(num_add);
						showPrice();
					}else {
						Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}

				}else if (goodsBean == null) {//商品信息没有取到
					CustomToast.showToast(context, "请求失败", 1000);
				}else {
					int num = Integer.parseInt(pop_num.getText().toString());
					if (num<Integer.parseInt(goodsBean.getGoods_storage())){
						String num_add = (Integer.valueOf(pop_num.getText().toString()) + 1) + "";
						pop_num.setText(num_add);
					}else {
						Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
					}

				}
                break;
	        case R.id.pop_reduce:
                // The count never goes below 1. The price is refreshed only when a spec is chosen,
                // because showPrice needs goodsNorms.
                if (Integer.parseInt(pop_num.getText().toString()) > 1) {
                    String num_reduce = (Integer.valueOf(pop_num.getText()
                            .toString()) - 1) + "";
                    pop_num.setText(num_reduce);
					if (goodsNorms!=null){
						showPrice();
					}
                }else {
					Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
				}
                break;
            case R.id.baby_pop_window_rl:
                // Tapping the backdrop layout closes the popup the same way the delete icon does.
                xflag = "1";
				listener.onClickOKPop();
                dissmiss();
                break;
            default:
                break;
        }
	}

	//将数据bean储存进入cart里
	private void setSaveData() {
		SharedPreferences sp = context.getSharedPreferences("spn_ssjt",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("ArrayCart_size", Data.arrayList_cart.size());
		for (int i = 0; i < Data.arrayList_cart.size(); i++) {
			editor.remove("ArrayCart_type_" + i);
			editor.remove("ArrayCart_color_" + i);
			editor.remove("ArrayCart_num_" + i);

			editor.putString("ArrayCart_type_" + i, Data.arrayList_cart.get(i)
					.get("type").toString());
			editor.putString("ArrayCart_color_" + i, Data.arrayList_cart.get(i)
					.get("color").toString());
			editor.putString("ArrayCart_num_" + i, Data.arrayList_cart.get(i)
					.get("num").toString());
		}
	}

	/**
	 * post请求
	 */
	private void postAddGoodsRequest() {
		RequestBody formBody = new FormBody.Builder()
				.add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
				.add("goods_id", goods_id)
				.add("price", price)
				.add("norms", norms)
				.add("quantity", quantity)
				.build();
		Request request = new Request.Builder().url("https://www.shop.example//platformapi/index.php?act=cart&op=add").post(formBody).build();
		new Thread(() -> {
			try {
				Response response = client.newCall(request).execute();
				if (!response.isSuccessful()) {
					throw new IOException("Unexpected code " + response);
				}
				String str = response.body().string();
				System.out.println("str===news" + str);
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.has("error_code")) {
					if (jsonObject.getString("error_code").equals("0")) {
						msgStr = jsonObject.getString("msg");
						handler.sendEmptyMessage(1);
					}else {
						msgStr = jsonObject.getString("msg");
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
	 * post请求
	 */
	private void postRequest() {
		// Fetches goods info for the current goods_id. A non-zero error_code, a missing error_code
		// or any exception leaves the fields unset and only prints the stack trace, so no chips
		// appear.
		RequestBody formBody = new FormBody.Builder()
				.add("goods_id", goods_id)
				.build();
		Request request = new Request.Builder().url("http://www.shop.example//platformapi/index.php?act=goods&op=info").post(formBody).build();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Response response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected code " + response);
					}
					//获取返回的数据
					String str = response.body().string();
					JSONObject jsonObject = new JSONObject(str);
					if (jsonObject.has("error_code")) {
						if (jsonObject.getString("error_code").equals("0")) {
							JSONObject jsonObjectGoods = jsonObject.getJSONObject("data");
							Gson gson = new Gson();
							// goodsBean is parsed from the whole data object, and the pop_add
							// fallback reads its storage when no spec is chosen.
							goodsBean = gson.fromJson(String.valueOf(jsonObjectGoods), GoodsBean.class);
							if (jsonObjectGoods.has("goods_norms")) {
								JSONArray jsonObjectNorm = jsonObjectGoods.getJSONArray("goods_norms");
								// The fields are assigned before the message is sent, so the
								// handler reads the parsed lists when it runs.
								goodsNormsList = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<GoodsNorms>>() {
								}.getType());
							}else {
								handler.sendEmptyMessage(0);
							}
						handler.sendEmptyMessage(0);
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
		}).start();
	}


	//出动画效果的码

	/**
	 * 创建动画层
	 */
	private FrameLayout createAnimLayout() {
		//加载window
		ViewGroup rootView = (ViewGroup) ((GoodsNewsWebActivity) context).getWindow()
				.getDecorView();
		// Adds a full-size transparent FrameLayout on top of the activity's decor view. Nothing in
		// this class removes it again, so it stays attached after the popup is dismissed.
		FrameLayout animLayout = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/***
	 * @param vg       动画运行的层 这里是frameLayout
	 * @param view     运动的View
	 * @param location 动画开始的位置
	 * @return 加入动画层的View
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
									 int[] location) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(context ,90), dip2px(context ,90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	// dp转px
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 90dp at density 3.0
		// gives 270.5, which becomes 270.
		return (int) (dpValue * scale + 0.5f);
	}


	public interface OnItemClickListener {
		void onClickOKPop();
	}


	//获取收货地址信息
	private void postRequestAddress() {
		// Sends the stored spn_token after AESEncryptor.decrypt. error_code "0" parses the address
		// list and posts 7, any other code posts 8, and a missing code or an exception posts
		// nothing, so the popup simply stays open.
		RequestBody formBody = new FormBody.Builder()
				.add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
				.build();
		Request request = new Request.Builder().url("https://www.shop.example//platformapi/index.php?act=user&op=get_address").post(formBody).build();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Response response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected code " + response);
					}
					//获取返回的数据
					String str = response.body().string();
					System.out.println("str===comere" + str);


					JSONObject jsonObject = new JSONObject(str);
					if (jsonObject.has("error_code")) {
						if (jsonObject.getString("error_code").equals("0")) {
							JSONArray jsonObjectNorm = jsonObject.getJSONArray("data");
							Gson gson = new Gson();
							addressBeanList = gson.fromJson(String.valueOf(jsonObjectNorm), new TypeToken<List<AddressBean>
									>() {
							}.getType());
							handler.sendEmptyMessage(7);
						}else {
							handler.sendEmptyMessage(8);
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
		}).start();
	}

}
