/*
 * Binds each GoodsOrderBean to an order row showing the shop name, total price, shipping fee,
 * product count and a nested ChildListView of the order's products, which a fresh ChildAdapter
 * fills. The numeric order state chooses the status label and which of the action button, pay
 * button and delete control appear. Every click ends in a dialog or an activity launched through
 * mContext cast to OrderActivity, so the adapter must be created with that activity as its
 * context. The action button's handler chooses what to do from the text the state branch wrote on
 * it, so the labels in both places must stay identical.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.my.OrderActivity;
import com.gardara.ssjt.activity.my.OrderDetailsActivity;
import com.gardara.ssjt.activity.shop.EvaluateActivity;
import com.gardara.ssjt.activity.shop.PayActivity;
import com.gardara.ssjt.adapter.ChildAdapter;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.shop.GoodsOrderBean;
import com.gardara.ssjt.view.ChildListView;

import java.io.Serializable;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class OrderAdapter extends BaseAdapter implements Constants {

    private Context mContext;
    /**
     * Held by reference and read by position on every bind and inside every click listener, so a
     * caller that changes the list must call notifyDataSetChanged before rows are redrawn.
     */
    private List<GoodsOrderBean> mList;
    /**
     * Reassigned on every getView call, so it only ever holds the adapter of the most recently
     * bound row.
     */
    private ChildAdapter childAdapter;

    public OrderAdapter(Context context, List<GoodsOrderBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets back the
        // holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_item,
                    null);
            holder = new ViewHolder();
            holder.store_nametv = (TextView) view
                    .findViewById(R.id.order_item_store_name);
            holder.order_statetv = (TextView) view
                    .findViewById(R.id.order_item_state);
            holder.goodsnumber_tv = (TextView) view
                    .findViewById(R.id.order_item_number);
            holder.totalprice_tv = (TextView) view
                    .findViewById(R.id.order_item_price);
            holder.yfprice_tv = (TextView) view.findViewById(R.id.order_item_yf);
            holder.order_datalv = (ChildListView) view
                    .findViewById(R.id.order_item_listview);
            holder.order_canceltv = (TextView) view.findViewById(R.id.cancel_order);
            holder.order_pay = (TextView) view.findViewById(R.id.pay_order);

            holder.delete_layout = (LinearLayout) view.findViewById(R.id.order_item_delete_ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Log.d("OrderAdapter====", mList.get(position).getOrderAllState());

        // A new ChildAdapter per bind gives the nested list this order's state, id and products,
        // so a recycled row never shows the previous order's goods.
        childAdapter = new ChildAdapter(mContext);
        childAdapter.setOrderState(mList.get(position).getOrderAllState());
        childAdapter.setOrderId(mList.get(position).getOrderId());
        childAdapter.addAll(mList.get(position).getProducts());
        holder.order_datalv.setAdapter(childAdapter);
        // Keeps the nested list from taking focus away from the outer order row.
        holder.order_datalv.setFocusable(false);
        // A tap on any product opens the details of the whole order rather than of that product,
        // using request code 1.
        holder.order_datalv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", mList.get(position).getOrderId());
                ((OrderActivity) mContext).startActivityForResult(intent, 1);
            }
        });
        // The count follows the 共 prefix, for example three products give 共3.
        holder.goodsnumber_tv.setText("共" + mList.get(position).getProducts().size());

        // parseInt throws NumberFormatException if the state is null or not a decimal integer.
        // Each of states 1 to 4 sets the visibility of all three controls, because a recycled row
        // still carries the previous row's settings.
        int orderState = Integer.parseInt(mList.get(position).getOrderState());
        // State 1 (unpaid) shows the cancel-order button and a pay button carrying the order
        // price, and hides delete.
        if (orderState == 1) {
            holder.delete_layout.setVisibility(View.GONE);
            holder.order_canceltv.setVisibility(View.VISIBLE);
            holder.order_statetv.setText("未付款");
            holder.order_canceltv.setText("取消订单");
            holder.order_canceltv.setBackgroundResource(R.drawable.rect_orange);
            holder.order_canceltv.setTextColor(mContext.getResources()
                    .getColor(R.color.button_bgcolor));
            holder.order_pay.setVisibility(View.VISIBLE);
            holder.order_pay.setText("订单支付（￥" + mList.get(position).getOrderPrice() + "）");
        } else if (orderState == 2) {
            holder.delete_layout.setVisibility(View.GONE);
            // Inside state 2, an overall state of "20" shows the not-shipped label and a grey
            // waiting-for-seller button; any other value offers confirm receipt instead.
            if ("20".equals(mList.get(position).getOrderAllState())) {
                holder.order_statetv.setText("未发货");
                holder.order_canceltv.setVisibility(View.VISIBLE);
                holder.order_canceltv.setText("等待卖家发货");
                holder.order_canceltv.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.order_canceltv.setBackgroundResource(R.drawable.rect_white);
                holder.order_pay.setVisibility(View.GONE);
            } else {
                holder.order_statetv.setText("待收货");
                holder.order_canceltv.setVisibility(View.VISIBLE);
                holder.order_canceltv.setText("确认收货");
                holder.order_canceltv.setTextColor(mContext.getResources().getColor(R.color.button_bgcolor));
                holder.order_canceltv.setBackgroundResource(R.drawable.rect_orange);
                holder.order_pay.setVisibility(View.GONE);
            }

        } else if (orderState == 3) {
            // Only states 3 and 4 show the delete control.
            holder.delete_layout.setVisibility(View.VISIBLE);
            holder.order_pay.setVisibility(View.GONE);
            // Calling equals on the bean's value throws NullPointerException if the evaluation
            // state is null; "0" offers the review-now button, and any other value shows the
            // completed label with no button.
            if (mList.get(position).getEvaluationState().equals("0")) {
                holder.order_statetv.setText("待评价");
                holder.order_canceltv.setVisibility(View.VISIBLE);
                holder.order_canceltv.setText("立即评价");
                holder.order_canceltv.setTextColor(mContext.getResources()
                        .getColor(R.color.button_bgcolor));
                holder.order_canceltv.setBackgroundResource(R.drawable.rect_orange);
            } else {
                holder.order_statetv.setText("交易完成");
                holder.order_canceltv.setVisibility(View.GONE);
            }
        } else if (orderState == 4) {
            holder.order_statetv.setText("已取消");
            holder.order_pay.setVisibility(View.GONE);
            holder.delete_layout.setVisibility(View.VISIBLE);
            holder.order_canceltv.setVisibility(View.GONE);

        }

        // Listeners are set again on every bind so the captured position matches the order a
        // recycled view now shows.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                mMaterialDialog.setTitle("删除订单");
                mMaterialDialog.setMessage("确认删除订单?");
                mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, then the activity gets the removal
                        // request together with this row's position and order id.
                        mMaterialDialog.dismiss();
                        ((OrderActivity) mContext).postRequesstChangeOrderState(
                                "https://www.shop.example//platformapi/index.php?act=order&op=remove", position, mList.get(position).getOrderId());
                    }
                });
                mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
            }
        });
        /**
         * 取消订单、确认收货、评价的点击事件
         */
        final ViewHolder finalHolder = holder;
        // The trimmed button text is compared with the three labels the state branches set, so a
        // label changed there must also change here; any other text, such as the
        // waiting-for-seller label, matches no branch and the tap does nothing.
        holder.order_canceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One dialog is built on each click, but only the confirm-receipt and cancel-order
                // branches ever show it.
                final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                if (finalHolder.order_canceltv.getText().toString().trim().equals("确认收货")) {
                    mMaterialDialog.setTitle("确认收货");
                    mMaterialDialog.setMessage("确认收到货物了吗?");
                    mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            ((OrderActivity) mContext).confirmReceived(
                                    mList.get(position).getOrderId());
                        }
                    });
                    mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }

                if (finalHolder.order_canceltv.getText().toString().trim().equals("取消订单")) {
                    mMaterialDialog.setTitle("取消订单");
                    mMaterialDialog.setMessage("确认要取消订单吗?");
                    mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            ((OrderActivity) mContext).postRequesstChangeOrderState(
                                    "https://www.shop.example//platformapi/index.php?act=order&op=cancel", position, mList.get(position).getOrderId());
                        }
                    });
                    mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }

                // The review screen receives the product list as a Serializable extra, which
                // requires the list and its items to be serializable, and is launched with request
                // code 50.
                if (finalHolder.order_canceltv.getText().toString().trim().equals("立即评价")) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("listobj",
                            (Serializable) mList.get(position).getProducts());
                    intent.putExtra("order_id", mList.get(position)
                            .getOrderId());
                    ((OrderActivity) mContext).startActivityForResult(intent, 50);
                }
            }
        });

        // The pay button passes the price and order id to PayActivity with request code 1000,
        // which differs from codes 1 and 50 used by the other launches.
        holder.order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("order_price", mList.get(position).getOrderPrice());
                intent.putExtra("order_id", mList.get(position).getOrderId());
                ((OrderActivity) mContext).startActivityForResult(intent, 1000);
            }
        });

        holder.store_nametv.setText(mList.get(position).getShopName());
        holder.totalprice_tv.setText("￥" + mList.get(position).getOrderPrice());
        // The shipping fee appears in brackets after the total, which already includes it.
        holder.yfprice_tv.setText("(含运费￥" + mList.get(position).getShippingFee() + ")");

        return view;
    }

    private class ViewHolder {
        TextView store_nametv;
        TextView order_statetv;
        TextView goodsnumber_tv;
        TextView totalprice_tv;
        TextView yfprice_tv;
        ChildListView order_datalv;
        TextView order_canceltv;
        TextView order_pay;
        LinearLayout delete_layout;
    }
}
