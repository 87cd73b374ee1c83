/*
 * Binds CollectionBean products to list rows, each showing name, sales count, price and image. The
 * list passed to the constructor is kept by reference, so the caller must keep it non-null and
 * refresh the adapter after changing it. getView inflates collection_item when no row is offered
 * for reuse and keeps its children in a ViewHolder tag. Recycled rows reuse that holder and have
 * every field overwritten for the new position.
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
import com.gardara.ssjt.bean.my.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read directly by getCount, getItem and getView; a null list throws on the first query.
     */
    private List<CollectionBean> collectionBeanList;

    public CollectionAdapter(Context mContext, List<CollectionBean> collectionBeanList) {
        this.mContext = mContext;
        this.collectionBeanList = collectionBeanList;
    }

    @Override
    public int getCount() {
        return collectionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the item id, so ids shift when entries are removed, for example after an
        // item is taken out of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_item, null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name = convertView.findViewById(R.id.collection_goodsname);
            viewHolder.goods_image_url = convertView.findViewById(R.id.collection_image);
            viewHolder.goods_price = convertView.findViewById(R.id.collection_goodsprice);
            viewHolder.goods_salenum = convertView.findViewById(R.id.collection_goodssalenum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts and the image are reset on each bind; otherwise a recycled row would
        // keep the values of the position it last showed. For example, sales 5 and price 30
        // display as "销量5" (sales 5) and "￥30".
        viewHolder.goods_name.setText(collectionBeanList.get(position).getGoods_name());
        viewHolder.goods_salenum.setText("销量" + collectionBeanList.get(position).getGoods_salenum());
        viewHolder.goods_price.setText("￥" + collectionBeanList.get(position).getGoods_price());
        // Glide shows default_list until the load finishes or if it fails, and caches source and
        // resized images on disk.
        GlideApp.with(mContext).load(collectionBeanList.get(position).getGoods_image_url())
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
