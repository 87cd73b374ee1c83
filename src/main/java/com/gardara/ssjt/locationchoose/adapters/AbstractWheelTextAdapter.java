/*
 * Supplies the views of a wheel whose rows are single lines of centred dark text: subclasses give
 * only the row count and the text of each index, and getItem puts that text in a TextView, reusing
 * the recycled view when it is one. Blank padding rows come from getEmptyItem, and observer
 * registration goes to a DataSetObservable.
 */
package com.gardara.ssjt.locationchoose.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每项是一行居中的文字，子类给出条数和文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    /**
     * Size in sp, read only when a new TextView is built, so a change reaches only views made
     * after it.
     */
    private int textSize = 16;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view of any other type is ignored and a fresh TextView built.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText("");
        return textView;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
