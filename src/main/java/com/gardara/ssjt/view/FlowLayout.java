/*
 * Lays text tags out left to right and starts a new row when the next tag would pass the content
 * width. One tag at a time is selected. setFlowLayout rebuilds the tags from a list. A tap or
 * setCurrent goes through choose, which takes the highlight off the previous tag, highlights the
 * new one and hands its text to the listener. onMeasure and onLayout walk the children with the
 * same wrapping rule, so the height measured matches the rows the children are placed in.
 */
package com.gardara.ssjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardara.ssjt.R;

import java.util.List;

/**
 * 流式标签布局：标签一行排不下时换行，点击标签选中它（单选）并回调标签文字
 */
public class FlowLayout extends ViewGroup {

    private OnItemClickListener listener;
    private TextView currentTv;//当前选中的标签
    private int spacing;//标签间距

    public interface OnItemClickListener {
        void onItemClick(String content);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp2px(10);
    }

    /**
     * 设置标签
     *
     * @param list     标签文字
     * @param listener 点击标签的回调
     * @param type     标签的用途，如 "shop" 为商品规格
     */
    public void setFlowLayout(List<String> list, OnItemClickListener listener, String type) {
        this.listener = listener;
        removeAllViews();
        // The old tags have just been removed, so the selection is cleared; otherwise choose would
        // restyle a view that is no longer a child.
        currentTv = null;
        for (String content : list) {
            TextView tv = new TextView(getContext());
            tv.setText(content);
            tv.setTextSize(14);
            tv.setPadding(dp2px(12), dp2px(5), dp2px(12), dp2px(5));
            showSelected(tv, false);
            // Taps and setCurrent share choose, so both move the highlight and fire the listener.
            tv.setOnClickListener(v -> choose((TextView) v));
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 选中第 index 个标签，与点击它相同
     */
    public void setCurrent(int index) {
        // An index outside the current children is ignored, with no selection change and no
        // callback.
        if (index >= 0 && index < getChildCount()) {
            choose((TextView) getChildAt(index));
        }
    }

    private void choose(TextView tv) {
        if (currentTv != null) {
            showSelected(currentTv, false);
        }
        currentTv = tv;
        showSelected(tv, true);
        // choose does not check for the tag already selected, so choosing it again fires the
        // listener again.
        if (listener != null) {
            listener.onItemClick(tv.getText().toString());
        }
    }

    private void showSelected(TextView tv, boolean selected) {
        tv.setSelected(selected);
        tv.setBackgroundResource(selected ? R.color.tv_Red : R.color.detail_gray2);
        tv.setTextColor(getResources().getColor(selected ? R.color.white : R.color.black));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a tag wider than the whole row from wrapping forever: it just
            // takes a row of its own. With maxWidth 300, spacing 30 and tags 120 and 200 wide, x
            // is 150 after the first tag, and 150 + 200 > 300, so the second tag starts a new row.
            if (x > 0 && x + w > maxWidth) {//换行
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Spacing is added after every tag, but the wrap test above uses x + w without
            // trailing spacing, so a tag may end exactly at the right edge.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the rows above plus their gaps, the last row's tallest tag and the
        // vertical padding. The width is simply the size in the spec.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The wrap rule must stay the same as in onMeasure, or children would land outside the
            // height that was measured.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp2px(float dp) {
        // Converts density-independent pixels to pixels for this display, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
