/*
 * Gets one view for every adapter item and places the views side by side in a single top-aligned
 * row, with no scrolling and no view reuse. setAdapter moves the data observer to the new adapter,
 * and fillViews rebuilds every child; each change or invalidation of the adapter's data rebuilds
 * them again. A tap on a child goes through performItemClick with the item's position and id, so
 * an ordinary OnItemClickListener set on this view receives it.
 */
package com.gardara.ssjt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项从左到右排成一行（不滚动），点一项时回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the previous adapter's data changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    /**
     * 重新取出适配器的全部子项
     */
    private void fillViews() {
        // The in-layout add and remove calls skip a layout request per child; the single
        // requestLayout at the end covers the whole rebuild.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Each listener captures its own position, so a tap reports the item the child was
                // made for.
                final int position = i;
                // convertView is null, so every rebuild asks the adapter for new views.
                View child = mAdapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, mAdapter.getItemId(position));
                    }
                });
                LayoutParams params = child.getLayoutParams();
                // Index -1 appends in adapter order. The final true suppresses the layout request
                // this add would otherwise make.
                addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified width so it takes its natural width. With
            // padding 8 + 8 and children 100 and 60 wide, the wanted width is 176, which
            // resolveSize then fits to the parent's spec.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are packed with no gap and keep their measured size; a row wider than the
            // view is not scrolled.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is no selected view to return and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
