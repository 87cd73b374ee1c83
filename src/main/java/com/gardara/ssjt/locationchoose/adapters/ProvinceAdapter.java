/*
 * Wheel adapter for provinces: one row per ProvinceModel, showing its name.
 */
package com.gardara.ssjt.locationchoose.adapters;

import android.content.Context;

import com.gardara.ssjt.locationchoose.model.ProvinceModel;

import java.util.List;

/**
 * 省滚轮的适配器
 */
public class ProvinceAdapter extends AbstractWheelTextAdapter {
    private List<ProvinceModel> list;

    /**
     * Keeps the caller's list itself, not a copy; it must not be null, since the count and the
     * texts read it directly.
     */
    public ProvinceAdapter(Context context, List<ProvinceModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return list.get(index).getName();
    }
}
