/*
 * Feeds group-buy goods to a grid, where each cell shows price, name and a Glide-loaded image.
 * Cells are recycled through a ViewHolder stored as the view tag. The list given to the
 * constructor is held directly, so its size and contents drive getCount, getItem and each bound
 * cell.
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
import com.gardara.ssjt.bean.HomeGroupBean;

import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<HomeGroupBean> goodsList;
	private LayoutInflater inflater;

	public HomeGridViewAdapter(Context context, List<HomeGroupBean> list) {
		this.context = context;
		this.goodsList = list;
		inflater = (LayoutInflater) LayoutInflater.from(context).getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public HomeGroupBean getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id names whatever item currently sits in that slot.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the cell layout is inflated and its views are cached in the holder;
		// recycled cells fetch them back with getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_qggridview_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.qg_goods_name);
			holder.img = (ImageView) convertView.findViewById(R.id.qg_goods_img);
			holder.price = (TextView) convertView.findViewById(R.id.qg_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text is a yuan sign followed by the group-buy price exactly as the bean returns it.
		holder.price.setText("￥" + goodsList.get(position).getGroupbuy_price());
		holder.nameTv.setText(goodsList.get(position).getGoods_name());
		// The placeholder shows during loading and after a failure; the disk cache keeps original
		// and transformed images.
		GlideApp.with(context).load(goodsList.get(position).getImage_url())
				.placeholder(R.mipmap.default_list)
				.error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.img);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		ImageView oneImg;
		TextView nameTv;
		TextView price;
		View last_line;
	}
}
