/*
 * Binds a list of ClassNextBean products to rows of an AdapterView, one row per entry, each
 * showing name, sales count, price and image. The caller passes the list to the constructor and
 * the adapter keeps that same reference, so later changes to it show only after the caller
 * triggers a refresh. getView inflates class_next_item when no row is offered for reuse and caches
 * its four children in a ViewHolder stored as the row's tag. A recycled row reuses that holder,
 * and every field is then overwritten for the new position.
 */
package com.gardara.ssjt.adapter.classify;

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
import com.gardara.ssjt.bean.ClassNextBean;

import java.util.List;

public class ClassNextAdapter extends BaseAdapter{
    /**
     * Must be non-null, because getCount and getView dereference it without a check.
     */
    private List<ClassNextBean> classNextBeanList;
    private Context mContext;

    public ClassNextAdapter(List<ClassNextBean> classNextBeanList, Context mContext) {
        this.classNextBeanList = classNextBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return classNextBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return classNextBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so an entry's id changes when entries before it
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.class_next_item, null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name = convertView.findViewById(R.id.class_next_goodsname);
            viewHolder.goods_image_url = convertView.findViewById(R.id.class_next_image);
            viewHolder.goods_price = convertView.findViewById(R.id.class_next_goodsprice);
            viewHolder.goods_salenum = convertView.findViewById(R.id.class_next_goodssalenum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each bind because a recycled row still shows the previous
        // position's values. For example, sales 12 and price 9.90 display as "销量12" (sales 12) and
        // "￥9.90".
        viewHolder.goods_name.setText(classNextBeanList.get(position).getGoods_name());
        viewHolder.goods_salenum.setText("销量" + classNextBeanList.get(position).getGoods_salenum());
        viewHolder.goods_price.setText("￥" + classNextBeanList.get(position).getGoods_price());
        // Glide shows default_list while loading and on failure, and caches both the source and
        // the resized image on disk. A new load into a reused ImageView replaces the request still
        // pending for that view.
        GlideApp.with(mContext).load(classNextBeanList.get(position).getGoods_image_url())
                .placeholder(R.mipmap.default_list).error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goods_image_url);

        return convertView;
    }

    private class ViewHolder {
        TextView goods_name;
        TextView goods_price;
        TextView goods_salenum;
        ImageView goods_image_url;
    }
}
