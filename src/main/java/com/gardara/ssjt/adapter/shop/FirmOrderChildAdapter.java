/*
 * Binds each goods item of one store to a row showing its image, name, quantity and the unit price
 * that applies to the order. addAll hands in the list and triggers a rebind. The price is chosen
 * per row from the item's promotion type, count and wholesale fields, and the image is loaded
 * through Glide.
 */
package com.gardara.ssjt.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardara.ssjt.GlideApp;
import com.gardara.ssjt.R;
import com.gardara.ssjt.base.BaseActivity;
import com.gardara.ssjt.bean.shop.FirmOrderGoodsBean;

import java.util.List;

/**
 * 下单商品ChildListView adapter
 */

public class FirmOrderChildAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until addAll runs, so getCount throws NullPointerException if the adapter is attached
     * first.
     */
    private List<FirmOrderGoodsBean> list;

    public FirmOrderChildAdapter(Context context){
        this.context = context;
    }

    public void addAll(List<FirmOrderGoodsBean> list){
        // Keeps the list passed in as it is, without copying, so later changes to that list show
        // on the next rebind.
        this.list = list;
        notifyDataSetChanged();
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

        ViewHolder holder;
        // A recycled row reuses its holder from the view tag, so findViewById runs once per row
        // view.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.order_subitem_item, null);
            holder = new ViewHolder();
            holder.goods_nametv=(TextView)convertView.findViewById(R.id.sub_goodsname);
            holder.goods_pricetv=(TextView)convertView.findViewById(R.id.sub_goodsprice);
            holder.goods_numbertv=(TextView)convertView.findViewById(R.id.sub_goodsnumber);
            holder.goods_imgeeurl=(ImageView)convertView.findViewById(R.id.sub_goodsurl);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.goods_nametv.setText(list.get(position).getGoods_name());

        FirmOrderGoodsBean firmOrderGoodsBean = list.get(position);
        String price = "";
        // Uses the same price rules as the subtotal in FirmOrderAdapter. A xianshi item below
        // lower_limit shows goods_price.
        int buyCount = Integer.parseInt(list.get(position).getGoods_count());
        if ("xianshi".equals(list.get(position).getPromotion_type())) {
            if (buyCount >= Integer.parseInt(list.get(position).getLower_limit())) {
                price = list.get(position).getPromotion_price();
            } else {
                price = list.get(position).getGoods_price();
            }
        } else if ("groupbuy".equals(list.get(position).getPromotion_type())) {
            price = list.get(position).getPromotion_price();
        }else {
            // The empty checks come first, so an empty wholesale field is never parsed. The
            // context must be a BaseActivity, or the cast throws ClassCastException.
            if(!TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_price()) && !TextUtils.isEmpty(firmOrderGoodsBean.getGoods_wholesale_startnum()) &&
                    Double.parseDouble(firmOrderGoodsBean.getGoods_wholesale_price())>0 && Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum())>0 &&
                    Integer.parseInt(firmOrderGoodsBean.getGoods_count())>=Integer.parseInt(firmOrderGoodsBean.getGoods_wholesale_startnum()) && ((BaseActivity)context).WHOLSALE_STATUS == 10){
                price = list.get(position).getGoods_wholesale_price();
            }else {
                price = list.get(position).getGoods_price();
            }
        }
        // The price string is shown as it is, without rounding, so "9.9" shows as "￥9.9".
        holder.goods_pricetv.setText("￥" + price);

        // A count of 3 shows as "X3".
        holder.goods_numbertv.setText("X" + buyCount);

        // The default image shows while loading and if the load fails, and both source and resized
        // images are cached on disk.
        GlideApp.with(context)
                .load(list.get(position).getGoods_img())
                .placeholder(R.mipmap.default_list)  //占位符
                .error(R.mipmap.default_list)  //错误提示
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.goods_imgeeurl);  //图片请求
        return convertView;
    }


    private class ViewHolder{
        TextView goods_nametv;
        TextView goods_pricetv;
        TextView goods_numbertv;
        ImageView goods_imgeeurl;
    }
}
