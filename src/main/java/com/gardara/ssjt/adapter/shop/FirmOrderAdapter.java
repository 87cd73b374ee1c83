/*
 * Binds one row per store on the order screen: the store name, its freight, a goods subtotal
 * worked out from each item's promotion or wholesale price, the total with freight, a nested list
 * of the goods, and an editable store message. getView recomputes the subtotal on every bind and
 * writes it back into the store bean as a formatted string, then parses that string again for the
 * total. Each row's EditText has a MyTextWatcher that copies typed text into the bean at the row's
 * current position, so messages survive view recycling and refreshes. The touch listener records
 * which row's message was last touched, so a rebind can give focus back to that field.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.activity.shop.FirmOrderActivity;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.FirmOrderBean;
import com.gardara.ssjt.bean.shop.FirmOrderGoodsBean;
import com.gardara.ssjt.bean.shop.MessageBean;
import com.gardara.ssjt.view.ChildListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品下单界面ListView Adapter
 */

public class FirmOrderAdapter extends BaseAdapter {

    /**
     * getView casts this to FirmOrderActivity and checkWholesale casts it to BaseActivity, so any
     * other Context throws ClassCastException.
     */
    private Context mContext;
    private List<FirmOrderBean> mList;
    private ViewHolder holder;
    private FirmOrderChildAdapter firmOrderChildAdapter;
    /**
     * Position of the row whose message field was last touched, read from that field's tag; -1
     * means none, so every bound field clears its focus.
     */
    private int mTouchItemPosition = -1;

    public FirmOrderAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Replaces the contents; append then calls notifyDataSetChanged once.
     */
    public void setList(List<FirmOrderBean> list) {
        mList.clear();
        append(list);
    }

    /**
     * Adds the beans after the current ones and asks the list to rebind; a null list throws
     * NullPointerException from addAll.
     */
    public void append(List<FirmOrderBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row gets its listeners and watcher; a recycled row keeps the ones in its
        // holder, so only the watcher's position has to be refreshed.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.firm_order_item, null);
            holder.store_name = (TextView) convertView.findViewById(R.id.firm_order_store_name);
            holder.total_price = (TextView) convertView.findViewById(R.id.firm_order_total_price);
            holder.transportation_expenses = (TextView) convertView.findViewById(R.id.firm_order_transportation_expenses);
            holder.order_datalv = (ChildListView) convertView.findViewById(R.id.firm_order_item_listview);
            holder.messageEt = (EditText) convertView.findViewById(R.id.firm_order_message);
            //给EditText设置触碰事件
            holder.messageEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The tag is set to the row position near the end of getView, before the row
                    // is shown, so it is present when the field can be touched.
                    mTouchItemPosition = ((int) v.getTag());
                    if (v.getId() == R.id.firm_order_message) {
                        //主要是设置事件的分发逻辑
                        if (canVerticalScroll((EditText)v)) {
                            //  垂直滚动时，请求parent不要拦截滑动事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // 由请求parent不要拦截滑动事件，改为请求parent拦截滑动事件
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the EditText still handles
                    // the touch as usual.
                    return false;
                }
            });

            holder.mTextWatcher = new MyTextWatcher();
            holder.messageEt.addTextChangedListener(holder.mTextWatcher);
            // Must run before setText below: setText fires afterTextChanged, and the watcher must
            // already point at this row, or the text would be written into the bean the view
            // showed before.
            holder.updatePosition(position);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            holder.updatePosition(position);
        }

        if (mList.get(position).getStore_message() != null) {
            // This fires the watcher, which stores the same text back into this bean.
            holder.messageEt.setText(mList.get(position).getStore_message());
        }else{
            holder.messageEt.setText("");
        }


        List<FirmOrderGoodsBean> firmOrderGoodsBeanList = mList.get(position).getGoods_info();
        if(firmOrderGoodsBeanList!=null){
            // Sums the goods of this store. For example, a xianshi item with count 3, lower_limit
            // 2 and promotion_price 9.9 adds 29.7. With count 1 it adds 1 x goods_price. A wholesale item
            // with count 10 and price 2.5 adds 25.0.
            Double subTotalFee = 0.0;
            for(FirmOrderGoodsBean firmOrderGoodsBean:firmOrderGoodsBeanList){
                // goods_count must be an integer string; parseInt throws NumberFormatException on
                // anything else, null included.
                int buyCount = Integer.parseInt(firmOrderGoodsBean.getGoods_count());
                if ("xianshi".equals(firmOrderGoodsBean.getPromotion_type())) {
                    if (buyCount >= Integer.parseInt(firmOrderGoodsBean.getLower_limit())) {
                        subTotalFee = subTotalFee + buyCount * Double.parseDouble(firmOrderGoodsBean.getPromotion_price());
                    } else {
                        subTotalFee = subTotalFee + buyCount * Double.parseDouble(firmOrderGoodsBean.getGoods_price());
                    }
                } else if ("groupbuy".equals(firmOrderGoodsBean.getPromotion_type())) {
                    // Group-buy items use promotion_price whatever the count.
                    subTotalFee = subTotalFee + buyCount * Double.parseDouble(firmOrderGoodsBean.getPromotion_price());
                }else {
                    // Any other type uses the wholesale price only when checkWholesale passes,
                    // otherwise goods_price.
                    if (checkWholesale(firmOrderGoodsBean)) {
                         //批发
                        subTotalFee = subTotalFee + Integer.parseInt(firmOrderGoodsBean.getGoods_count()) * Double.parseDouble(firmOrderGoodsBean.getGoods_wholesale_price());
                    }else {
                        subTotalFee = subTotalFee + Integer.parseInt(firmOrderGoodsBean.getGoods_count()) * Double.parseDouble(firmOrderGoodsBean.getGoods_price());
                    }

                }
            }
            // The subtotal is kept as a rounded string in the bean, and the total line below
            // parses it back.
            mList.get(position).setSub_total_fee(((FirmOrderActivity) mContext).formatDouble(subTotalFee));
        } else {
            // a store without its goods list: no goods, subtotal 0.00
            firmOrderGoodsBeanList = new ArrayList<>();
            mList.get(position).setSub_total_fee(formatDouble(0));
        }

        holder.store_name.setText(mList.get(position).getStore_name());
        // When present, fell must be a numeric string, since parseDouble throws otherwise; null
        // shows a freight of 0.
        if(mList.get(position).getFell()!=null){
            holder.transportation_expenses.setText("运费" + "￥" + ((FirmOrderActivity) mContext).formatDouble(Double.parseDouble(mList.get(position).getFell())));
        }else{
            holder.transportation_expenses.setText("运费" + "￥" + ((FirmOrderActivity) mContext).formatDouble(0));
        }

        if(mList.get(position).getFell()!=null){
            // For example, subtotal "29.70" and fell "5" give "￥34.70".
            holder.total_price.setText("￥" + formatDouble((Double.parseDouble(mList.get(position).getSub_total_fee())+Double.parseDouble(mList.get(position).getFell()))));
        }else{
            holder.total_price.setText("￥" + formatDouble((Double.parseDouble(mList.get(position).getSub_total_fee()))));
        }
        // A new child adapter on each bind makes the nested list show this row's goods even when
        // the row view is recycled.
        firmOrderChildAdapter = new FirmOrderChildAdapter(mContext);
        Log.d("FirmOrderAdapter=======",firmOrderGoodsBeanList.size()+"how");
        firmOrderChildAdapter.addAll(firmOrderGoodsBeanList);
        holder.order_datalv.setAdapter(firmOrderChildAdapter);

        // Read back by the touch listener to learn which row was touched.
        holder.messageEt.setTag(position);
        // After a rebind, the last touched field gets focus back with the cursor at the end of its
        // text.
        if (mTouchItemPosition == position) {
            // 如果当前的position等于传过来的position,获取焦点
            holder.messageEt.requestFocus();
            // 光标显示在最后
            holder.messageEt.setSelection(holder.messageEt.getText().length());
        } else {
            holder.messageEt.clearFocus();
        }


        return convertView;
    }



    /**
     * Stored in the row view's tag and reused when that view is recycled.
     */
    static final class ViewHolder {
        private TextView store_name;    //商户名
        private TextView total_price;   //合计金额
        private TextView transportation_expenses;   //运费
        ChildListView order_datalv;     //商品列表listView
        private EditText messageEt;
        MyTextWatcher mTextWatcher;

        /**
         * Has to be called on every bind, because the watcher belongs to the view and not to a
         * position.
         */
        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }

    class MyTextWatcher implements TextWatcher {
        /**
         * Index into mList of the bean this watcher writes to.
         */
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int
                count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //可以在此回调,因调用afterTextChanged方法时表示文本已修改。此时记录下，当前事件的EditText内容
            //即便刷新列表，可获取文本框中的内容
            MessageBean messageBean = new MessageBean();
            messageBean.setStore_id(mList.get(mPosition).getStore_id());
            messageBean.setStore_message(s.toString());
            // getView reads this value back into the field, so the message remains after the row
            // is rebound.
            mList.get(mPosition).setStore_message(s.toString());
        }
    }


    /**
     * 判断批发
     * @return
     */
    private boolean checkWholesale(FirmOrderGoodsBean firmOrderGoodsBean){
        // Wholesale applies only when WHOLSALE_STATUS is 10, both wholesale fields are non-empty
        // and positive, and the count reaches the start number. The emptiness checks come before
        // the parses, so an empty field yields false and is never parsed. For example, price
        // "2.5", startnum "10" and count 10 give true; count 9 gives false.
        return ((BaseActivity)mContext).WHOLSALE_STATUS == 10 && !TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_price()) && !TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_startnum()) &&
                Double.parseDouble(firmOrderGoodsBean.getGoods_wholesale_price())>0 && Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum())>0 &&
                Integer.parseInt(firmOrderGoodsBean.getGoods_count())>=Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum());
    }

    /** EditText竖直方向能否够滚动
     * @param editText  须要推断的EditText
     * @return  true：能够滚动   false：不能够滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Zero means the text fits the visible height exactly, so there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // For example, a text height of 300 and a visible height of 200 give a difference of 100;
        // scrollY 0 returns true (0 < 99), as does scrollY 100 (100 > 0). Shorter text gives a
        // negative difference, so scrollY 0 returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 将double类型数据转换成可读的字符串 0.00类型
     * @param source
     * @return
     */
    public static String formatDouble(double source) {
        // HALF_UP rounds 1.125 to "1.13"; 0 gives "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);   //四舍五入
        return df.format(source);
    }
}
