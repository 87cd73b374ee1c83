/*
 * Lists the goods in a refund request, one row each with image, name, price and quantity taken
 * from a RefundBean. Rows are inflated once and their views cached in a ViewHolder tag. Recycled
 * rows only rebind text and start a new Glide load.
 */
package com.gardara.ssjt.adapter.shop;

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
import com.gardara.ssjt.bean.shop.RefundBean;

import java.util.ArrayList;

/**
 * 申请退款页的商品列表: 图片、名称、价格、数量
 */
public class RefundAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RefundBean> mList;

    public RefundAdapter(Context mContext, ArrayList<RefundBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // mList must be non-null; an empty list shows no rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item root's own layout attributes are not applied
            // and the list supplies default parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.refund_list_subitem, null);
            holder = new ViewHolder();
            holder.goods_name = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_price);
            holder.goods_num = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_number);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.refund_list_subitem_goods_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RefundBean bean = mList.get(position);
        holder.goods_name.setText(bean.getGoods_name());
        // Price gets a ¥ prefix and quantity an X prefix: price 12.50 and number 2 show as ¥12.50
        // and X2.
        holder.goods_price.setText("¥" + bean.getGoods_price());
        holder.goods_num.setText("X" + bean.getGoods_num());
        // default_list shows while loading and when the load fails; a recycled row's earlier
        // request for this ImageView is replaced by the new one.
        GlideApp.with(mContext).load(bean.getGoods_img())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goods_img);
        return convertView;
    }

    private class ViewHolder {
        TextView goods_name, goods_price, goods_num;
        ImageView goods_img;
    }
}
