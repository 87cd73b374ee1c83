/*
 * Lists the products of one points-exchange order, each row showing name, points price, quantity
 * and image. Data arrives through addAll, which swaps in a new list reference and asks the
 * attached view to redraw. Until addAll is called the list is null and getCount would throw, so
 * addAll must run before the adapter is first queried. setOrderState and setOrderId store extra
 * values on the adapter alongside the list.
 */
package com.gardara.ssjt.adapter.integral;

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

public class ConvertChildAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsOrderItemBean> list;
    private String orderState;
    private String orderId;

    public ConvertChildAdapter(Context context) {
        this.context = context;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Replaces rather than appends: the passed list becomes the adapter's data, and
     * notifyDataSetChanged makes the view rebuild its rows.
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
        // getItem returns null and getItemId returns 0 for every position, so callers cannot get
        // the bean or a distinct id through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_subitem_item, null);
            vh = new ViewHolder();

            vh.goods_nametv = convertView.findViewById(R.id.sub_goodsname);
            vh.goods_pricetv = convertView.findViewById(R.id.sub_goodsprice);
            vh.goods_numbertv = convertView.findViewById(R.id.sub_goodsnumber);
            vh.goods_imgeeurl = convertView.findViewById(R.id.sub_goodsurl);
            vh.complain = convertView.findViewById(R.id.complain);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.goods_nametv.setText(list.get(position).getPoint_goodsname());
        // Prices are in points. For example, 200 points with quantity 2 display as "200积分" and
        // "x2".
        vh.goods_pricetv.setText(list.get(position).getPoint_goodspoints() + "积分");
        vh.goods_numbertv.setText("x" + list.get(position).getPoint_goodsnum());
        // The image shows default_list while loading or on failure, and both source and resized
        // images are cached on disk.
        GlideApp.with(context).load(list.get(position).getPoint_goodsimage())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.goods_imgeeurl);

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
