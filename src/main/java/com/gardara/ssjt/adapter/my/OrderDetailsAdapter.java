/*
 * Lists the GoodsListBean items of one order, each row showing name, price or gift label, quantity
 * and image. The list passed to the constructor is kept by reference and must be non-null. Each
 * row's children are looked up once and cached in a ViewHolder tag. Every bind overwrites all four
 * fields, so recycled rows carry nothing over.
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
import com.gardara.ssjt.bean.my.GoodsListBean;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsListBean> mList;

    public OrderDetailsAdapter(Context mContext, List<GoodsListBean> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_item,null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name = convertView.findViewById(R.id.order_details_item_goods_name);
            viewHolder.goods_image_url = convertView.findViewById(R.id.order_details_item_goods_image);
            viewHolder.goods_price = convertView.findViewById(R.id.order_details_item_goods_price);
            viewHolder.goods_salenum = convertView.findViewById(R.id.order_details_item_goods_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.goods_name.setText(mList.get(position).getGoodsName());
        // Items whose type text is 赠品 (free gift) show that word instead of a price; otherwise a
        // price of 9.9 shows "￥ 9.9". Comparing from the constant sends a null type to the price
        // branch. Both branches set the text, so a recycled row never keeps an old price.
        if ("赠品".equals(mList.get(position).getGoodsTypeCn())){
            viewHolder.goods_price.setText("赠品");
        }else {
            viewHolder.goods_price.setText("￥ "+mList.get(position).getGoodsPrice());
        }
        // The quantity uses an uppercase X, so 3 shows "X3".
        viewHolder.goods_salenum.setText("X"+mList.get(position).getGoodsNum());
        // Loads the URL returned by getImage240Url, with default_list while loading and on
        // failure, and disk caching of source and resized images.
        GlideApp.with(mContext).load(mList.get(position).getImage240Url())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.goods_image_url);
        return convertView;
    }
    private class ViewHolder{
        TextView goods_name;
        TextView goods_price;
        TextView goods_salenum;
        ImageView goods_image_url;
    }
}
