/*
 * Renders shipment tracking entries, one row per ExpressBean with its time and description. The
 * list is fixed at construction, and getCount and getItem treat a null list as empty.
 */
package com.gardara.ssjt.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.my.ExpressBean;
import com.gardara.ssjt.util.ViewHolder;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
    private Context context;
    private List<ExpressBean> expressList;

    public ExpressAdapter(Context context, List<ExpressBean> expressList) {
        this.context = context;
        this.expressList = expressList;
    }

    @Override
    public int getCount() {
        return expressList == null ? 0 : expressList.size();
    }

    @Override
    public Object getItem(int position) {
        return expressList == null ? null : expressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is offered for reuse. Its two text views are then
        // fetched through the shared ViewHolder.get helper and overwritten with this position's
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.express_item_layout, null);
        }

        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView content = ViewHolder.get(convertView, R.id.content);

        time.setText(expressList.get(position).getTime());
        content.setText(expressList.get(position).getContent());

        return convertView;
    }
}
