/*
 * Wheel adapter for cities: one row per CityModel, showing its name.
 */
package com.gardara.ssjt.locationchoose.adapters;

import android.content.Context;

import com.gardara.ssjt.locationchoose.model.CityModel;

import java.util.List;

/**
 * 市滚轮的适配器
 */
public class CitysAdapter extends AbstractWheelTextAdapter {
    private List<CityModel> list;

    /**
     * Keeps the caller's list itself, not a copy; it must not be null, since the count and the
     * texts read it directly.
     */
    public CitysAdapter(Context context, List<CityModel> list) {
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
