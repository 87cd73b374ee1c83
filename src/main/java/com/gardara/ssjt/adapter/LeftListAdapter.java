/*
 * Drives a category list in which each row shows a class name and a thumbnail. The row whose
 * position equals the stored selection is drawn red and every other row black. setSelection only
 * records the position and does not notify, so the caller has to refresh the list before the
 * colour change shows.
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
import com.gardara.ssjt.bean.GoodsClassBeanOne;

import java.util.List;

public class LeftListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsClassBeanOne> cycleBeanList;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int clickTemp = 0;

	public LeftListAdapter(Context context, List<GoodsClassBeanOne> list) {
		this.context = context;
		cycleBeanList = list;
	}

	// 标识选择的Item
	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return cycleBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return cycleBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 复用convertView，避免重复inflate
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_item, null);
			holder = new ViewHolder();
			holder.textitem = (TextView) convertView.findViewById(R.id.tv_lefttext);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_leftimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textitem.setText(cycleBeanList.get(position).getClassname());

		// Placeholder on load and on error, with original and transformed images both cached on
		// disk.
		GlideApp.with(context).load(cycleBeanList.get(position).getThum_picurl())
				.placeholder(R.mipmap.default_list)
				.error(R.mipmap.default_list).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.imageView);
		// Both branches set a colour because a recycled row would otherwise keep the colour of the
		// position it showed before.
		if (clickTemp == position) {
			holder.textitem.setTextColor(convertView.getResources().getColor(R.color.tv_Red));
		} else {
			holder.textitem.setTextColor(convertView.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView textitem;
	}
}
