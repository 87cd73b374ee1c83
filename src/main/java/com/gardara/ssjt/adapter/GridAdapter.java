/*
 * Feeds a grid of shortcut cells; each shows the drawable at imags[i] and the label at text[i].
 * The label array sets the cell count, so imags must be at least as long, or binding the extra
 * cells fails with an index error.
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardara.ssjt.R;

/**
 * 首页快捷入口：每格一个图标和一个名称，imags 和 text 按位置一一对应
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private int[] imags;
    private String[] text;

    public GridAdapter(Context context, int[] imags, String[] text) {
        this.context = context;
        this.imags = imags;
        this.text = text;
    }

    @Override
    public int getCount() {
        // The count follows text only; imags is never measured.
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated cell and cached in the tag. Recycled cells
        // reuse them and only rebind icon and label.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.grid_item_img);
            holder.textTv = (TextView) convertView.findViewById(R.id.grid_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img.setImageResource(imags[position]);
        holder.textTv.setText(text[position]);
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView textTv;
    }
}
