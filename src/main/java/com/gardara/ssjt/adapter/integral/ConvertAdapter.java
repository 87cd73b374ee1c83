/*
 * Binds points-exchange orders (GoodsOrderBean) to list rows. Each row shows the order number,
 * product count, total points, state text and a preview of the order's first product. Clicks on a
 * row's action button and on its details button go to the Callback given in the constructor. Each
 * button carries its row position as its tag, so the callback can tell which order was clicked.
 * The action button's label and visibility follow the order state code. Row children are created
 * once per recycled row and cached in a ViewHolder tag.
 */
package com.gardara.ssjt.adapter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.Constants;
import com.gardara.ssjt.bean.shop.GoodsOrderBean;
import com.gardara.ssjt.bean.shop.GoodsOrderItemBean;

import java.util.List;

public class ConvertAdapter extends BaseAdapter implements Constants, View.OnClickListener {
    private Context mContext;
    private List<GoodsOrderBean> mList;
    /**
     * Both buttons of every row report here, and neither onClick nor the row listeners check it
     * for null, so it must not be null.
     */
    private Callback mCallback;

    /**
     * Treats any click it receives as an action-button click and forwards it to cancelClick.
     */
    @Override
    public void onClick(View v) {
        mCallback.cancelClick(v);
    }

    /**
     * Each method receives the clicked view, whose tag holds the Integer position of its row.
     */
    public interface Callback {
        /**
         * Fired by the state-dependent action button, whether it reads cancel order or confirm
         * receipt.
         */
        void cancelClick(View view);
        void detailsClick(View view);
    }

    public ConvertAdapter(Context mContext, List<GoodsOrderBean> mList,Callback callback) {
        this.mContext = mContext;
        this.mList = mList;
        mCallback = callback;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.covert_item, null);
            viewHolder = new ViewHolder();
            viewHolder.store_nametv = convertView.findViewById(R.id.order_item_store_name);
            viewHolder.order_statetv = convertView.findViewById(R.id.order_item_state);

            viewHolder.goodsnumber_tv = convertView.findViewById(R.id.order_item_number);
            viewHolder.totalprice_tv = convertView.findViewById(R.id.order_item_price);
            viewHolder.order_canceltv = convertView.findViewById(R.id.cancel_order);
            viewHolder.view_details = convertView.findViewById(R.id.view_details);

            viewHolder.mLayout = convertView.findViewById(R.id.layout);
            viewHolder.goods_nametv = convertView.findViewById(R.id.sub_goodsname);
            viewHolder.goods_pricetv = convertView.findViewById(R.id.sub_goodsprice);
            viewHolder.goods_numbertv = convertView.findViewById(R.id.sub_goodsnumber);

            viewHolder.goods_imgeeurl = convertView.findViewById(R.id.sub_goodsurl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.store_nametv.setText("兑换订单号:" + mList.get(position).getPoint_ordersn());
        // "共" plus the product count, so an order with 3 products shows "共3". The total is shown
        // in points (积分), not currency.
        viewHolder.goodsnumber_tv.setText("共" + mList.get(position).getProdlist().size());
        viewHolder.totalprice_tv.setText(mList.get(position).getPoint_allpoint() + "积分");
        viewHolder.order_statetv.setText(mList.get(position).getState_desc());

        // State "20" offers 取消订单 (cancel order), "30" offers 确认收货 (confirm receipt), and any other
        // state hides the button. The GONE branch is needed because a recycled row may still show
        // the button from an earlier order.
        if(mList.get(position).getPoint_orderstate().equals("20")){
            viewHolder.order_canceltv.setVisibility(View.VISIBLE);
            viewHolder.order_canceltv.setText("取消订单");
        }else if(mList.get(position).getPoint_orderstate().equals("30")){
            viewHolder.order_canceltv.setVisibility(View.VISIBLE);
            viewHolder.order_canceltv.setText("确认收货");
        }else{
            viewHolder.order_canceltv.setVisibility(View.GONE);
        }

        // Listeners and position tags are reset on every bind, so a recycled button reports the
        // position it now shows rather than the one it was created for.
        viewHolder.order_canceltv.setOnClickListener(v->mCallback.cancelClick(v));
        viewHolder.order_canceltv.setTag(position);
        viewHolder.view_details.setOnClickListener(v->mCallback.detailsClick(v));
        viewHolder.view_details.setTag(position);
        // Only the first product is previewed. Each order needs a non-empty prodlist, because
        // get(0) throws on an empty list.
        viewHolder.goods_nametv.setText(mList.get(position).getProdlist().get(0).getPoint_goodsname());
        viewHolder.goods_pricetv.setText(mList.get(position).getProdlist().get(0).getPoint_goodspoints() + "积分");
        viewHolder.goods_numbertv.setText("x" + mList.get(position).getProdlist().get(0).getPoint_goodsnum());
        // Uses the same placeholder, error image and disk caching as the other product rows.
        GlideApp.with(mContext).load(mList.get(position).getProdlist().get(0).getPoint_goodsimage())
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.goods_imgeeurl);

        return convertView;
    }

    private class ViewHolder {
        TextView store_nametv;
        TextView order_statetv;

        LinearLayout mLayout;

        TextView goods_nametv;
        TextView goods_numbertv;
        TextView goods_pricetv;
        ImageView goods_imgeeurl;

        TextView goodsnumber_tv;
        TextView totalprice_tv;
        TextView order_canceltv;
        TextView view_details;
    }

}
