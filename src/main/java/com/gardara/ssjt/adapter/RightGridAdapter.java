/*
 * Shows a list of GoodsClassBeanThree items in a grid or list view, one row per item, each row
 * displaying the item's classname in a TextView inflated from the rightgriditem layout. Recycled
 * rows reuse a ViewHolder kept as the view's tag, so each view is looked up only when its row is
 * first inflated.
 */
package com.gardara.ssjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardara.ssjt.R;
import com.gardara.ssjt.bean.GoodsClassBeanThree;

import java.util.List;

public class RightGridAdapter extends BaseAdapter{

    private Context context;
    private List<GoodsClassBeanThree> goodsClassBeanThreeList;
    private int clickTemp = 0;

    public RightGridAdapter(Context context, List<GoodsClassBeanThree> goodsClassBeanThreeList){
        this.context = context;
        this.goodsClassBeanThreeList = goodsClassBeanThreeList;
    }

    public void setSelection(int position){
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return goodsClassBeanThreeList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsClassBeanThreeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookup happen only for a fresh row; a recycled
        // convertView brings its holder back through getTag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.rightgriditem, null);
            holder = new ViewHolder();
            holder.tv_rightitemtext = (TextView) convertView.findViewById(R.id.tv_rightitemtext);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list on every bind, so changes to the list show once the view is redrawn.
        holder.tv_rightitemtext.setText(goodsClassBeanThreeList.get(position).getClassname());
        return convertView;
    }

    private class ViewHolder{
        private TextView tv_rightitemtext;
    }
}
