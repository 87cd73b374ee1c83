/*
 * Displays MyHistoryBean products, each row with name, price, sales count and an image loaded
 * through Glide. The list comes from the constructor and is kept by reference. getView inflates
 * history_item only when no row is offered for reuse and caches its four children in a ViewHolder
 * tag, so recycled rows skip the lookups.
 */
package com.gardara.ssjt.adapter.my;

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
import com.gardara.ssjt.bean.my.MyHistoryBean;

import java.util.List;

public class MyHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null; getCount and getView use it without a check.
     */
    private List<MyHistoryBean> mList;

    public MyHistoryAdapter(Context mContext, List<MyHistoryBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not product identifiers, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_item,null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name_tv = convertView.findViewById(R.id.history_goods_name);
            viewHolder.goods_price_tv = convertView.findViewById(R.id.history_goods_price);
            viewHolder.goods_salenumber_tv = convertView.findViewById(R.id.history_goods_salenumber);
            viewHolder.goods_url_image = convertView.findViewById(R.id.history_goods_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.goods_name_tv.setText(mList.get(position).getGoods_name());
        // The price is prefixed with "￥ " including a space, so 25 shows as "￥ 25". The category
        // and collection lists use the form without the space.
        viewHolder.goods_price_tv.setText("￥ "+mList.get(position).getGoods_price());
        viewHolder.goods_salenumber_tv.setText("销量"+mList.get(position).getGoods_salenum());
        // Placeholder and error image are default_list, and both source and resized images are
        // cached on disk. Loading into the reused ImageView supersedes the request still pending
        // for it.
        GlideApp.with(mContext).load(mList.get(position).getGoods_image_url())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.goods_url_image);

       return convertView;
    }

    private class ViewHolder{
        TextView goods_name_tv;
        TextView goods_price_tv;
        TextView goods_salenumber_tv;
        ImageView goods_url_image;
    }
}
