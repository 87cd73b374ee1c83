/*
 * Wheel adapter for districts: one row per DistrictModel, showing its name.
 */
package com.gardara.ssjt.locationchoose.adapters;

import android.content.Context;

import com.gardara.ssjt.locationchoose.model.DistrictModel;

import java.util.List;

/**
 * 区滚轮的适配器
 */
public class AreaAdapter extends AbstractWheelTextAdapter {
    private List<DistrictModel> list;

    /**
     * Keeps the caller's list itself, not a copy; it must not be null, since the count and the
     * texts read it directly.
     */
    public AreaAdapter(Context context, List<DistrictModel> list) {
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
