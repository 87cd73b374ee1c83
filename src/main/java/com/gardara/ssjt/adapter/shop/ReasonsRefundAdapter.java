/*
 * Shows one text row per refund reason, taken from reason_info. A null list counts as empty. Each
 * bind finds the text view through the ViewHolder.get helper rather than a per-row holder class.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.shop.ReasonsRefundBean;
import com.gardara.ssjt.util.ViewHolder;

import java.util.List;

/**
 * 退款原因列表, 每行显示 reason_info
 */
public class ReasonsRefundAdapter extends BaseAdapter {
    private Context context;
    private List<ReasonsRefundBean> list;

    public ReasonsRefundAdapter(Context context, List<ReasonsRefundBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is null-safe, so the list can be shown before any reasons are loaded.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.reasons_refund_item, null);
        }
        TextView reasonInfo = ViewHolder.get(convertView, R.id.reason_refund_item_info);
        // Text is rebound on every call, so a recycled row always shows its current reason.
        reasonInfo.setText(list.get(position).getReason_info());
        return convertView;
    }
}
