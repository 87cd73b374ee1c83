/*
 * Binds order line items into rows that show name, unit price, quantity and a product picture,
 * reusing inflated rows through a ViewHolder kept as the view tag. The caller supplies data
 * through addAll, which swaps in the list and asks the list view to redraw. setOrderState and
 * setOrderId only store values that getView does not read.
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.shop.GoodsOrderItemBean;

import java.util.List;

// 子订单list
public class ChildAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsOrderItemBean> list;
	private String orderState;// 订单状态
	private String orderId;

	public ChildAdapter(Context context) {
		this.context = context;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Keeps the caller's list object rather than a copy. The list is null until this is first
	 * called, so getCount depends on addAll having run.
	 */
	public void addAll(List<GoodsOrderItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, the layout is inflated once and its child views are cached in a
		// ViewHolder, so later rebinds of this row skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_subitem_item, null);
			holder = new ViewHolder();
			holder.goods_nametv = (TextView) convertView
					.findViewById(R.id.sub_goodsname);
			holder.goods_pricetv = (TextView) convertView
					.findViewById(R.id.sub_goodsprice);
			holder.goods_numbertv = (TextView) convertView
					.findViewById(R.id.sub_goodsnumber);
			holder.goods_imgeeurl = (ImageView) convertView
					.findViewById(R.id.sub_goodsurl);
			holder.complain = (TextView) convertView
					.findViewById(R.id.complain); // 投诉
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goods_nametv.setText(list.get(position).getProductName());// 商品名字
		// The price gets a yuan-sign prefix and the count an "X" prefix, so a count of 3 reads
		// "X3".
		holder.goods_pricetv.setText("￥"
				+ list.get(position).getProductPrice());
		holder.goods_numbertv
				.setText("X" + list.get(position).getProductCount());

		// Glide loads asynchronously and shows the default image while loading and after a failed
		// load; DiskCacheStrategy.ALL caches both the source and the resized image.
		GlideApp.with(context).load(list.get(position).getProductPicUri())
				.placeholder(R.mipmap.default_list)
				.error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.goods_imgeeurl);

		return convertView;
	}

	private class ViewHolder {

		TextView goods_nametv;
		TextView goods_numbertv;
		TextView goods_pricetv;
		ImageView goods_imgeeurl;
		TextView complain;
	}

}
