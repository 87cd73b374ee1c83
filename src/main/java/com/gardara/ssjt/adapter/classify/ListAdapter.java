/*
 * Lists sort options as plain text rows. The row whose index equals the host activity's flag field
 * is red and all others black. isClassNext picks which activity type the context is cast to for
 * reading that field.
 */
package com.gardara.ssjt.adapter.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.classify.ClassNextActivity;
import com.gardara.ssjt.activity.integral.IntegralListActivity;

import java.util.List;

/**
 * 排序弹框的选项；当前的排序（打开它的页面的 flag）标红。isClassNext 说明是商品列表还是积分商城打开的
 */
public class ListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private boolean isClassNext;

    public ListAdapter(Context context, List<String> list, boolean isClassNext) {
        this.context = context;
        this.list = list;
        this.isClassNext = isClassNext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The root of simple_list_item_1 is a TextView, so the row view itself is cast.
        TextView textView = (TextView) convertView;
        textView.setText(list.get(position));
        // The context must be a ClassNextActivity when isClassNext is true and an
        // IntegralListActivity otherwise, or the cast throws. The flag is read on every bind, so
        // refreshing after the host changes it moves the highlight; flag 2 marks the third row.
        int flag = isClassNext ? ((ClassNextActivity) context).flag : ((IntegralListActivity) context).flag;
        textView.setTextColor(context.getResources().getColor(position == flag ? R.color.tv_Red : R.color.black));
        return convertView;
    }
}
