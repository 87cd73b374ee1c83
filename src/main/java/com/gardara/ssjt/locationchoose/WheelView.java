/*
 * A ScrollView holding one vertical LinearLayout of fixed-height rows built from a
 * WheelViewAdapter, padded above and below with empty rows so each real row can sit in the middle
 * band. The scroll offset and the selected index stay tied by scrollY = currentItem * itemHeight.
 * setCurrentItem, a row click and the snap after a drag all set both, and changeCurrent notifies
 * listeners only when the index really changes. The adapter observer rebuilds the rows on any data
 * change, and onLayout reapplies the offset unless a drag is in progress.
 */
package com.gardara.ssjt.locationchoose;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gardara.ssjt.locationchoose.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址滚轮：竖直的列表，松手后停在最近的一项，当前项在中间两条线之间。
 * 当前项改变时（滚动或 setCurrentItem）通知 OnWheelChangedListener。
 */
public class WheelView extends ScrollView {
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout itemsLayout;
    /**
     * Row height in pixels, fixed at construction, e.g. 80 px at density 2.0; every offset here is
     * a multiple of it.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private WheelViewAdapter viewAdapter;
    /**
     * The view is measured at exactly itemHeight * visibleItems, so 5 rows of 80 px give 400 px.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * True from the first move of a drag until release; while it is set, onLayout leaves the
     * scroll offset alone.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no adapter or no items, the call does nothing and currentItem keeps its value.
        if (count == 0) {
            return;
        }
        // Clamped to the valid range, e.g. with 6 items, 9 becomes 5 and -1 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Jumps without animation; the padding rows above make offset index * itemHeight put that
        // row in the band.
        scrollTo(0, index * itemHeight);
        changeCurrent(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        int old = currentItem;
        // Listeners get the old and new index only on a real change; setting the same index
        // notifies no one.
        if (old != index) {
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * 重新生成各项，上下各留半屏空项，使第一项和最后一项也能停在中间
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        // Keeps currentItem in range when the data shrinks, e.g. 7 with 4 items becomes 3, and 0
        // with none; this path does not notify change listeners.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        if (viewAdapter == null) {
            return;
        }
        // visibleItems / 2 empty rows on each side, e.g. 2 for 5 visible rows, so at scroll 0 row
        // 0 sits third, inside the band.
        for (int i = 0; i < visibleItems / 2; i++) {
            addItem(viewAdapter.getEmptyItem(null, itemsLayout));
        }
        for (int i = 0; i < count; i++) {
            // Captured per row so each click listener uses its own index.
            final int index = i;
            View item = viewAdapter.getItem(i, null, itemsLayout);
            item.setOnClickListener(v -> {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(WheelView.this, index);
                }
                // A click notifies click listeners first, then starts the animation and marks the
                // row current at once, before the animation ends.
                smoothScrollTo(0, index * itemHeight);
                changeCurrent(index);
            });
            addItem(item);
        }
        for (int i = 0; i < visibleItems / 2; i++) {
            addItem(viewAdapter.getEmptyItem(null, itemsLayout));
        }
        scrollTo(0, currentItem * itemHeight);
        requestLayout();
    }

    private void addItem(View item) {
        // Every row, empty or real, gets the same height, which the offset arithmetic relies on.
        itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and forces exactly visibleItems rows; the width keeps
        // the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!scrolling) {
            // Reapplied after layout because ScrollView clamps scrollTo to the child's current
            // height, so an offset set before the rows were laid out may have been cut short.
            scrollTo(0, currentItem * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ScrollView still does the dragging; this method only tracks when a drag starts and ends.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The first MOVE marks the drag start; a plain tap with no MOVE gets no scroll
                // callbacks and no snap.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Snaps before notifying, so onScrollingFinished sees the final currentItem
                    // even though the smooth scroll may still be running.
                    snap();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return handled;
    }

    /**
     * 不惯性滑动：松手后直接停到最近的一项
     */
    @Override
    public void fling(int velocityY) {
    }

    /**
     * Rounds the offset to the nearest row and clamps it: scrollY 130 with itemHeight 80 gives
     * 1.625, which rounds to row 2 at offset 160.
     */
    private void snap() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = Math.round((float) getScrollY() / itemHeight);
        index = Math.max(0, Math.min(index, count - 1));
        smoothScrollTo(0, index * itemHeight);
        changeCurrent(index);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the lines lie over the rows.
        super.dispatchDraw(canvas);
        // The canvas moves with the content, so adding scrollY keeps the lines still on screen:
        // scrollY 160 + 2 * 80 puts the top line at 320, and the second line is one row lower.
        int top = getScrollY() + (visibleItems / 2) * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
