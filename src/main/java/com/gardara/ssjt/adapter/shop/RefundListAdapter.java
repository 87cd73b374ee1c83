/*
 * Binds each RefundListItemBean to a refund row showing the store name, seller state, date, refund
 * amount and a nested ChildListView of the refunded goods. Two action buttons appear only on
 * return-type entries whose flags allow them, and each stores its row position as a tag. Their
 * click handlers read that tag back and forward it to the OnItemChildClickListener the host
 * registered with the setter; with none set, taps are ignored.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.adapter.my.RefundChildAdapter;
import com.gardara.ssjt.bean.my.RefundListItemBean;
import com.gardara.ssjt.view.ChildListView;

import java.util.List;

public class RefundListAdapter extends BaseAdapter {

    private Context mContext;
    private List<RefundListItemBean> mList;
    /**
     * Reassigned on every getView call, so it holds only the adapter of the most recently bound
     * row.
     */
    private RefundChildAdapter refundChildAdapter;

    /**
     * Stays null until setOnItemChildClickListener is called, and both button handlers check for
     * that before calling it.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Callbacks for the two row buttons, each given the row position read from the tapped button's
     * tag.
     */
    public interface OnItemChildClickListener{

        void sendGoods(int position);

        void delayReceived(int position);
    }

    public RefundListAdapter(Context mContext, List<RefundListItemBean> mList) {
        this.mContext = mContext;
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
        // The position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.refund_list_item, null);
            holder = new ViewHolder();
            holder.refund_list_item_store_name = (TextView) convertView.findViewById(R.id.refund_list_item_store_name);
            holder.refund_list_item_state = (TextView) convertView.findViewById(R.id.refund_list_item_state);
            holder.refund_list_item_price = (TextView) convertView.findViewById(R.id.refund_list_item_price);
            holder.refund_list_item_date = (TextView) convertView.findViewById(R.id.refund_list_item_date);
            holder.refund_list_item_listview = (ChildListView) convertView.findViewById(R.id.refund_list_item_listview);
            holder.refund_list_item_refund_details = (TextView) convertView.findViewById(R.id.refund_list_item_refund_details);
            holder.sendGoods = (TextView) convertView.findViewById(R.id.send_goods);
            holder.delayReceived = (TextView) convertView.findViewById(R.id.delay_received);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RefundListItemBean bean = mList.get(position);

        // A fresh RefundChildAdapter per bind keeps a recycled row from showing the goods of the
        // row it held before.
        refundChildAdapter = new RefundChildAdapter(mContext);
        refundChildAdapter.addAll(mList.get(position).getGoods_list());
        holder.refund_list_item_listview.setAdapter(refundChildAdapter);
        // Keeps the nested list from taking focus away from the outer refund row.
        holder.refund_list_item_listview.setFocusable(false);
        holder.refund_list_item_state.setText(bean.getSeller_state());
        holder.refund_list_item_store_name.setText(bean.getStore_name());
        holder.refund_list_item_date.setText(bean.getAdd_time());
        // The amount is shown as-is after the currency sign, with no formatting.
        holder.refund_list_item_price.setText("¥" + bean.getRefund_amount());

        // The two buttons are shown only when return_type is "2", each only when its flag is "1".
        if ("2".equals(bean.getReturn_type())) {//退货
            if ("1".equals(bean.getFahuobtn())) {//发货
                holder.sendGoods.setVisibility(View.VISIBLE);
                // The tag is refreshed on every bind in which the button is shown, so a recycled
                // button always reports its current row.
                holder.sendGoods.setTag(position);
            } else {
                holder.sendGoods.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getYanchibtn())) {//延期
                holder.delayReceived.setVisibility(View.VISIBLE);
                holder.delayReceived.setTag(position);
            } else {
                holder.delayReceived.setVisibility(View.GONE);
            }
        } else {
            // Non-return entries hide both buttons, which undoes any visibility left over from a
            // recycled row.
            holder.sendGoods.setVisibility(View.GONE);
            holder.delayReceived.setVisibility(View.GONE);
        }

        // The tag must be an Integer for this unboxing cast. The branches above set it on each
        // button they show.
        holder.sendGoods.setOnClickListener(v -> {
            if (onItemChildClickListener != null) {
                int p = (int) v.getTag();
                onItemChildClickListener.sendGoods(p);
            }
        });
        // Same pattern as the send handler: the position comes from the tag, not from a captured
        // variable, so one listener logic serves any row.
        holder.delayReceived.setOnClickListener(v -> {
            if (onItemChildClickListener != null) {
                int p = (int) v.getTag();
                onItemChildClickListener.delayReceived(p);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView refund_list_item_store_name;
        TextView refund_list_item_state;
        TextView refund_list_item_price;
        TextView refund_list_item_date;
        TextView refund_list_item_refund_details;
        ChildListView refund_list_item_listview;
        TextView sendGoods;//发货
        TextView delayReceived;//延迟收货
    }
}
