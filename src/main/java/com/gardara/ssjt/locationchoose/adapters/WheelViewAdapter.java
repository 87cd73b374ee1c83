package com.gardara.ssjt.locationchoose.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮基适配器的接口。
 */
public interface WheelViewAdapter {

    /**
     * 获取项目
     * @return 项的计数
     */
    int getItemsCount();

    /**
     * 返回相应的项目的视图
     * @param index 项目编号
     * @param convertView 重用的视图对象，或空如果有的话
     * @param parent 父控件
     * @return 项目视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回没有项目的视图
     * @param convertView 重用的视图对象，或空如果有的话
     * @param parent 父控件
     * @return 该项目没有视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察数据集更改
     * @param observer dataSetObserver观察
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察观测数据更改
     * @param observer dataSetObserver观察
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
