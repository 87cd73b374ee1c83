/*
 * Shows a bottom popup for adding one goods item to the cart. The constructor fires a goods-info
 * request on a worker thread; its reply fills goodsBean and goodsNormsList and posts message 0,
 * and the handler turns spec names into chips. A chip tap runs chooseNorms, which sets goodsNorms,
 * goods_id, norms and price; plus and minus change the quantity within stock, and confirm posts
 * the add request, answered as message 1 or 2.
 */
package com.gardara.ssjt.view;

import android.app.Activity;
import android.content.Context;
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
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.GoodsBean;
import com.gardara.ssjt.bean.GoodsNorms;
import com.gardara.ssjt.util.AESEncryptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加入购物车的弹窗：选择规格和数量后加入购物车
 */
public class BabyPopWindow implements View.OnClickListener {
	private PopupWindow popupWindow;
	/**
	 * Called after a successful add and also when the popup is closed without adding; xflag tells
	 * the two apart.
	 */
	private OnItemClickListener listener;
	private Context context;
	/**
	 * Holds the quantity as text; onClick, showPrice and chooseNorms parse it as an int, so it
	 * must stay a plain number.
	 */
	private TextView pop_num;
	private TextView nameTv;
	private TextView priceTv;
	private TextView countTv;
	private FlowLayout flKeyword;
	private ImageView iv_adapter_grid_pic;
	private TextView goods_news_norms_tv;
	private RelativeLayout wholesaleLayout;
	private TextView wholesalePriceTv;
	private TextView wholesaleStartNumTv;

	//商品id
	private String goods_id = "";
	//价格
	private String price = "";
	//商品规格
	private String norms = "";
	//规格
	private List<String> list;
	/**
	 * Spec last tapped; null until chooseNorms runs, and the plus and minus buttons reprice only
	 * when it is set.
	 */
	private GoodsNorms goodsNorms;
	/**
	 * Filled on the worker thread only when the reply has goods_norms; stays null for goods
	 * without specs.
	 */
	private List<GoodsNorms> goodsNormsList;
	private GoodsBean goodsBean;
	/**
	 * Index of the spec whose goods id equals the one the popup opened with; stays 0 when none
	 * matches.
	 */
	private int currentP = 0;
	//消息请求返回的字符串
	private String msgStr;
	//"1" 表示弹窗被关闭（未加入购物车）
	public String xflag = "0";

	private SharedPreferences spn;
	private OkHttpClient client;

	/**
	 * Bound to the thread that builds the popup, so messages from the request threads run there: 0
	 * after goods info, 1 after a successful add, 2 after a refused add.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0://规格列表
					// The reply may arrive after the screen is gone, and then the views are left
					// alone; the context must be an Activity for this cast.
					if (((Activity) context).isDestroyed()) {
						break;
					}
					if (goodsNormsList != null && goodsNormsList.size() != 0) {
						list = new ArrayList<>();
						for (int i = 0; i < goodsNormsList.size(); i++) {
							if (goods_id.equals(goodsNormsList.get(i).getGoodsId())) {
								currentP = i;
							}
							list.add(goodsNormsList.get(i).getGoodsName());
						}
						goods_news_norms_tv.setVisibility(View.VISIBLE);
						// Each chip tap passes the chip's text to chooseNorms, which finds the
						// spec by that name.
						flKeyword.setFlowLayout(list, content -> chooseNorms(content), "shop");
						flKeyword.setCurrent(currentP);
					}
					break;
				case 1://加入购物车成功
					// xflag stays "0" here, so the listener can tell a successful add from a
					// close.
					dissmiss();
					listener.onClickOKPop();
					CustomToast.showToast(context, msgStr, 1000);
					break;
				case 2:
					// A non-zero error code only shows the server's message; the popup stays open.
					CustomToast.showToast(context, msgStr, 1000);
					break;
			}
			return false;
		}
	});

	/**
	 * The context must be an Activity for the display size and isDestroyed, and a BaseActivity for
	 * the wholesale check.
	 */
	public BabyPopWindow(Context c, String goods_id) {
		this.context = c;
		this.goods_id = goods_id;
		client = new OkHttpClient();
		spn = c.getSharedPreferences("spn_ssjt", Context.MODE_PRIVATE);
		// Started before the views exist; its reply is posted to this thread's handler, so it runs
		// only after the constructor returns.
		postRequest();
		View baby = LayoutInflater.from(c).inflate(R.layout.adapter_popwindow, null);
		nameTv = (TextView) baby.findViewById(R.id.goods_news_name);
		priceTv = (TextView) baby.findViewById(R.id.goods_news_price);
		countTv = (TextView) baby.findViewById(R.id.goods_news_count);
		flKeyword = (FlowLayout) baby.findViewById(R.id.goods_news_fl_keyword);
		goods_news_norms_tv = (TextView) baby.findViewById(R.id.goods_news_norms_tv);
		wholesaleLayout = baby.findViewById(R.id.wholesale_layout);
		wholesalePriceTv = baby.findViewById(R.id.wholesale_price);
		wholesaleStartNumTv = baby.findViewById(R.id.wholesale_start_num);
		pop_num = (TextView) baby.findViewById(R.id.pop_num);
		iv_adapter_grid_pic = (ImageView) baby.findViewById(R.id.iv_adapter_grid_pic);
		baby.findViewById(R.id.pop_add).setOnClickListener(this);
		baby.findViewById(R.id.pop_reduce).setOnClickListener(this);
		baby.findViewById(R.id.pop_ok).setOnClickListener(this);
		baby.findViewById(R.id.pop_del).setOnClickListener(this);
		baby.findViewById(R.id.baby_pop_window_rl).setOnClickListener(this);
		//设置弹出框
		popupWindow = new PopupWindow(baby, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		//内容占屏幕高度的一半
		Point p = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay().getSize(p);
		// Full screen width and half its height, anchored to the bottom: a 1080 x 1920 display
		// gives a 1080 x 960 body.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p.x, p.y / 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		baby.findViewById(R.id.body_layout).setLayoutParams(params);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	/**
	 * Shows the popup at the bottom of the parent's window; focus and outside touch are set after
	 * showing and applied by update().
	 */
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集 点击屏幕其他地方会消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * 选中一个规格：显示它的价格、图片、库存和名称
	 */
	private void chooseNorms(String content) {
		// Specs are matched by name and the first match is used.
		for (int i = 0; i < goodsNormsList.size(); i++) {
			if (content.equals(goodsNormsList.get(i).getGoodsName())) {
				goodsNorms = goodsNormsList.get(i);
				int num = Integer.parseInt(pop_num.getText().toString());
				int goodsCount = Integer.parseInt(goodsNorms.getGoodsStorage());
				// Clamps the quantity to the new spec's stock before repricing: quantity 5 with
				// stock 3 becomes 3, and stock 0 makes it 0, which confirm then rejects.
				if (num > goodsCount) {
					pop_num.setText("" + goodsCount);
				}
				showPrice();
				GlideApp.with(context).load(goodsNorms.getGoodsImg()).placeholder(R.mipmap.default_list)
						.error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_adapter_grid_pic);
				countTv.setText("库存：" + goodsNorms.getGoodsStorage() + "件");
				nameTv.setText(goodsNorms.getGoodsName());
				// From here on the add request sends the chosen spec's goods id.
				goods_id = goodsNorms.getGoodsId();
				norms = content;

				//批发
				if (!TextUtils.isEmpty(goodsNorms.getGoodsWholesaleStartnum()) && !TextUtils.isEmpty(goodsNorms.getGoodsWholesalePrice())
						&& Integer.parseInt(goodsNorms.getGoodsWholesaleStartnum()) > 0 && Double.parseDouble(goodsNorms.getGoodsWholesalePrice()) > 0
						&& ((BaseActivity) context).WHOLSALE_STATUS == 10) {
					// Reached only when both wholesale fields are present, start quantity and
					// price are positive, and the activity's WHOLSALE_STATUS is 10.
					wholesaleLayout.setVisibility(View.VISIBLE);
					wholesalePriceTv.setText("￥" + goodsNorms.getGoodsWholesalePrice());
					wholesaleStartNumTv.setText("起批量：" + goodsNorms.getGoodsWholesaleStartnum());
				} else {
					wholesaleLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * 设置价格：限时折扣达到最低数量、团购时用促销价
	 */
	private void showPrice() {
		// With "xianshi" the promotion price applies once the quantity reaches the lower limit:
		// with limit 3, quantity 2 keeps the goods price and 3 takes the promotion price;
		// "groupbuy" always takes it, any other type keeps the goods price.
		int buyCount = Integer.parseInt(pop_num.getText().toString());
		price = goodsNorms.getGoodsPrice();
		if ("xianshi".equals(goodsNorms.getPromotionType())) {
			if (buyCount >= Integer.parseInt(goodsNorms.getLowerLimit())) {
				price = goodsNorms.getPromotionPrice();
			}
		} else if ("groupbuy".equals(goodsNorms.getPromotionType())) {
			price = goodsNorms.getPromotionPrice();
		}
		priceTv.setText("￥" + price);
	}

	@Override
	public void onClick(View v) {
		int num = Integer.parseInt(pop_num.getText().toString());
		switch (v.getId()) {
			case R.id.pop_del:
			case R.id.baby_pop_window_rl:
				// Set before the listener runs so it can read that nothing was added.
				xflag = "1";
				listener.onClickOKPop();
				dissmiss();
				break;
			case R.id.pop_ok:
				// When specs exist, norms stays empty until a chip is tapped, so the add is
				// refused until then.
				if (num <= 0) {
					CustomToast.showToast(context, "购买数量必须大于0", 1000);
				} else if (list != null && list.size() != 0 && norms.equals("")) {
					CustomToast.showToast(context, "请选择商品属性", 1000);
				} else {
					postAddGoodsRequest();
				}
				break;
			case R.id.pop_add:
				if (goodsNorms == null && goodsBean == null) {//商品信息没有取到
					CustomToast.showToast(context, "请求失败", 1000);
					break;
				}
				// The chosen spec's stock bounds the quantity, otherwise the goods' stock: with
				// stock 3, quantity 3 can no longer grow.
				String storage = goodsNorms != null ? goodsNorms.getGoodsStorage() : goodsBean.getGoods_storage();
				if (num < Integer.parseInt(storage)) {
					pop_num.setText((num + 1) + "");
					if (goodsNorms != null) {
						showPrice();
					}
				} else {
					Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.pop_reduce:
				if (num > 1) {
					pop_num.setText((num - 1) + "");
					if (goodsNorms != null) {
						showPrice();
					}
				} else {
					Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 加入购物车
	 */
	private void postAddGoodsRequest() {
		// The price is whatever showPrice last set and stays empty if no spec was chosen; the
		// token decrypts to empty when none is saved.
		RequestBody formBody = new FormBody.Builder()
				.add("token", AESEncryptor.decrypt(spn.getString("spn_token", "")))
				.add("goods_id", goods_id)
				.add("price", price)
				.add("norms", norms)
				.add("quantity", pop_num.getText().toString().trim())
				.build();
		Request request = new Request.Builder().url("https://www.shop.example//platformapi/index.php?act=cart&op=add").post(formBody).build();
		// msgStr is written before the message is sent, so the handler reads the new text.
		new Thread(() -> {
			try {
				Response response = client.newCall(request).execute();
				if (!response.isSuccessful()) {
					throw new IOException("Unexpected code " + response);
				}
				JSONObject jsonObject = new JSONObject(response.body().string());
				// A reply without error_code, a bad status or a parse error sends no message and
				// the user sees nothing.
				if (jsonObject.has("error_code")) {
					msgStr = jsonObject.getString("msg");
					handler.sendEmptyMessage(jsonObject.getString("error_code").equals("0") ? 1 : 2);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * 获取商品信息和规格
	 */
	private void postRequest() {
		RequestBody formBody = new FormBody.Builder()
				.add("goods_id", goods_id)
				.build();
		Request request = new Request.Builder().url("http://www.shop.example//platformapi/index.php?act=goods&op=info").post(formBody).build();
		new Thread(() -> {
			try {
				Response response = client.newCall(request).execute();
				if (!response.isSuccessful()) {
					throw new IOException("Unexpected code " + response);
				}
				JSONObject jsonObject = new JSONObject(response.body().string());
				if (jsonObject.has("error_code") && jsonObject.getString("error_code").equals("0")) {
					JSONObject jsonObjectGoods = jsonObject.getJSONObject("data");
					Gson gson = new Gson();
					goodsBean = gson.fromJson(String.valueOf(jsonObjectGoods), GoodsBean.class);
					if (jsonObjectGoods.has("goods_norms")) {
						JSONArray jsonArrayNorms = jsonObjectGoods.getJSONArray("goods_norms");
						goodsNormsList = gson.fromJson(String.valueOf(jsonArrayNorms), new TypeToken<List<GoodsNorms>>() {
						}.getType());
					}
					// Sent even without specs; the handler then finds goodsNormsList null and adds
					// no chips.
					handler.sendEmptyMessage(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	public interface OnItemClickListener {
		void onClickOKPop();
	}
}
