/*
 * Shows a list of collected stores, each row with the store name, a logo loaded through Glide and
 * up to five credit icons. The row count and the rows come from the list handed to the
 * constructor. getView picks how many icons to show from the store's credit modulo 20. Every
 * branch sets all five icons to VISIBLE or GONE.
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
import com.gardara.ssjt.bean.my.StoreCollectionBean;

import java.util.List;

public class StoreCollectionAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoreCollectionBean> mList;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public StoreCollectionAdapter(Context context, List<StoreCollectionBean> mList) {
        this.mContext = context;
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
        // The id is just the row position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the five icon lookups happen only for a new row; a recycled row gets its
        // views back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_collection_item, null);
            viewHolder = new ViewHolder();
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.store_logo = (ImageView) convertView.findViewById(R.id.store_logo);
            viewHolder.store_credit_one = (ImageView) convertView.findViewById(R.id.credit_line_one);
            viewHolder.store_credit_two = (ImageView) convertView.findViewById(R.id.credit_line_two);
            viewHolder.store_credit_three = (ImageView) convertView.findViewById(R.id.credit_line_three);
            viewHolder.store_credit_four = (ImageView) convertView.findViewById(R.id.credit_line_four);
            viewHolder.store_credit_five = (ImageView) convertView.findViewById(R.id.credit_line_five);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.store_name.setText(mList.get(position).getStore_name());
        // While the logo loads, and when it fails, the default list image is shown.
        GlideApp.with(mContext).load(mList.get(position).getStore_logo())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.store_logo);

        // Only the remainder of credit divided by 20 decides how many icons show. For example,
        // credit 23 gives 3, so icons one to three are visible and four and five are GONE; a
        // remainder of 0 shows none.
        int credit = mList.get(position).getStore_credit();
        // A remainder of exactly 5 shows all five icons, for example credit 25 or 45.
        if (credit % 20 == 5) {
            viewHolder.store_credit_one.setVisibility(View.VISIBLE);
            viewHolder.store_credit_two.setVisibility(View.VISIBLE);
            viewHolder.store_credit_three.setVisibility(View.VISIBLE);
            viewHolder.store_credit_four.setVisibility(View.VISIBLE);
            viewHolder.store_credit_five.setVisibility(View.VISIBLE);
        }

        else if (credit % 20 >= 4) {
            viewHolder.store_credit_one.setVisibility(View.VISIBLE);
            viewHolder.store_credit_two.setVisibility(View.VISIBLE);
            viewHolder.store_credit_three.setVisibility(View.VISIBLE);
            viewHolder.store_credit_four.setVisibility(View.VISIBLE);
            viewHolder.store_credit_five.setVisibility(View.GONE);
        }

        else if (credit % 20 >= 3) {
            viewHolder.store_credit_one.setVisibility(View.VISIBLE);
            viewHolder.store_credit_two.setVisibility(View.VISIBLE);
            viewHolder.store_credit_three.setVisibility(View.VISIBLE);
            viewHolder.store_credit_four.setVisibility(View.GONE);
            viewHolder.store_credit_five.setVisibility(View.GONE);
        }

        else if (credit % 20 >= 2) {
            viewHolder.store_credit_one.setVisibility(View.VISIBLE);
            viewHolder.store_credit_two.setVisibility(View.VISIBLE);
            viewHolder.store_credit_three.setVisibility(View.GONE);
            viewHolder.store_credit_four.setVisibility(View.GONE);
            viewHolder.store_credit_five.setVisibility(View.GONE);
        }

        else if (credit % 20 == 1) {
            viewHolder.store_credit_one.setVisibility(View.VISIBLE);
            viewHolder.store_credit_two.setVisibility(View.GONE);
            viewHolder.store_credit_three.setVisibility(View.GONE);
            viewHolder.store_credit_four.setVisibility(View.GONE);
            viewHolder.store_credit_five.setVisibility(View.GONE);
        }

        else {
            viewHolder.store_credit_one.setVisibility(View.GONE);
            viewHolder.store_credit_two.setVisibility(View.GONE);
            viewHolder.store_credit_three.setVisibility(View.GONE);
            viewHolder.store_credit_four.setVisibility(View.GONE);
            viewHolder.store_credit_five.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the row's child views in the tag so getView can rebind a recycled row without
     * searching the layout again.
     */
    private class ViewHolder {
        TextView store_name;
        ImageView store_logo;
        ImageView store_credit_one;
        ImageView store_credit_two;
        ImageView store_credit_three;
        ImageView store_credit_four;
        ImageView store_credit_five;
    }
}
