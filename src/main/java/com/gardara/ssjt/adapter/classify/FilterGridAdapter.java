/*
 * Shows each FilterBean as a text cell whose look comes from isselect: selected options get the
 * selected view state and red text, the rest black. The adapter only reads the beans on each bind,
 * so toggling an option means changing the bean and then refreshing the adapter.
 */
package com.gardara.ssjt.adapter.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.FilterBean;

import java.util.List;

/**
 * 筛选界面的服务选项：选中的显示红字，未选中的显示黑字
 */
public class FilterGridAdapter extends BaseAdapter {
    private Context context;
    private List<FilterBean> list;

    public FilterGridAdapter(Context context, List<FilterBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_grid_item, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.filter_item_name);
        nameTv.setText(list.get(position).getFilterName());
        // Both the selected state and the colour are set on every bind, so a recycled cell never
        // keeps the previous option's look. setSelected also lets any state-based drawable on the
        // view follow the same flag.
        nameTv.setSelected(list.get(position).isselect());
        nameTv.setTextColor(context.getResources().getColor(
                list.get(position).isselect() ? R.color.tv_Red : R.color.black));
        return convertView;
    }
}
