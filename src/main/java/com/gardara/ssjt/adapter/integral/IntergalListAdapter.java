/*
 * Binds points-mall goods from IntergalListBean into rows that show name, points, market price and
 * a picture loaded with Glide. Views are looked up once per inflated row and cached in a
 * ViewHolder tag. Recycled rows only rebind the text and start a new image load.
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
import com.gardara.ssjt.bean.IntergalListBean;

import java.util.List;

/**
 * 积分商城商品列表 adapter
 */
public class IntergalListAdapter extends BaseAdapter {
    private List<IntergalListBean> mList;
    private Context mContext;

    public IntergalListAdapter(List<IntergalListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list can be attached before data arrives; getItem and
        // getView still assume a non-null list.
        return mList == null ? 0 : mList.size();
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
            // Passing parent with false applies the row layout's parameters without attaching it;
            // the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.integral_goods_image);
            holder.name = (TextView) convertView.findViewById(R.id.integral_goods_name);
            holder.points = (TextView) convertView.findViewById(R.id.integral_goods_points);
            holder.price = (TextView) convertView.findViewById(R.id.integral_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IntergalListBean bean = mList.get(position);
        holder.name.setText(bean.getPgoods_name());
        // Points get the 积分 suffix and the price the 市场价：￥ prefix; points 500 and price 39.9 read
        // 500积分 and 市场价：￥39.9.
        holder.points.setText(bean.getPgoods_points() + "积分");
        holder.price.setText("市场价：￥" + bean.getPgoods_price());
        // Glide replaces any earlier load into the same ImageView, so a recycled row ends up with
        // its own item's picture. default_list covers both the loading time and a failed load, and
        // ALL keeps both the source and the resized image in the disk cache.
        GlideApp.with(mContext).load(bean.getPgoods_image())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        TextView points;
        TextView price;
    }
}
