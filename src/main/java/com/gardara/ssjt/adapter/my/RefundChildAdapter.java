/*
 * Shows the goods of one refund as list rows. addAll swaps in a new list and asks the view to
 * redraw, and getView fills each row with the item's name, its price after "¥", its quantity after
 * "X" and an image loaded through Glide.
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
import com.gardara.ssjt.bean.my.RefundListSubItemBean;

import java.util.List;

public class RefundChildAdapter extends BaseAdapter {
    private Context context;
    private List<RefundListSubItemBean> list;

    public RefundChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list with the caller's list object (nothing is appended). getCount reads
     * this field directly, so this has to run before the list view asks for rows.
     */
    public void addAll(List<RefundListSubItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view_holder;
        // A recycled row already holds its child views in the ViewHolder tag, so the findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.refund_list_subitem, null);
            view_holder = new ViewHolder();
            view_holder.goods_nametv = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_name);
            view_holder.goods_pricetv = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_price);
            view_holder.goods_numbertv = (TextView) convertView.findViewById(R.id.refund_list_subitem_goods_number);
            view_holder.goods_imgeeurl = (ImageView) convertView.findViewById(R.id.refund_list_subitem_goods_img);
            convertView.setTag(view_holder);
        } else {
            view_holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on every call, because a recycled row still shows the values of the
        // row it held before.
        view_holder.goods_nametv.setText(list.get(position).getGoods_name());
        view_holder.goods_pricetv.setText("¥" + list.get(position).getGoods_price());
        view_holder.goods_numbertv.setText("X" + list.get(position).getGoods_num());
        // The default image shows while loading and also when loading fails. DiskCacheStrategy.ALL
        // keeps both the downloaded file and the resized result on disk.
        GlideApp.with(context).load(list.get(position).getGoods_image())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(view_holder.goods_imgeeurl);
        return convertView;
    }

    private class ViewHolder {
        TextView goods_nametv, goods_pricetv, goods_numbertv;
        ImageView goods_imgeeurl;
    }
}
