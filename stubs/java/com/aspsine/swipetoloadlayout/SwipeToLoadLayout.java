// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from the
// app's callers: a pull down at the target's top refreshes, a pull up at its bottom loads more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds up to three children, found by the ids the app's layouts give them: swipe_refresh_header
 * and swipe_load_more_footer (both optional, shown only while refreshing or loading more) and
 * swipe_target (the list), stacked top to bottom.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
        show(header, false);
        show(footer, false);
    }

    private View findChild(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true starts a refresh (shows the header, calls onRefresh) unless one is running; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (this.refreshing || loadingMore)) {
            return;
        }
        this.refreshing = refreshing;
        show(header, refreshing);
        if (refreshing && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** true starts loading more (shows the footer, calls onLoadMore) when enabled and idle; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || refreshing || this.loadingMore)) {
            return;
        }
        this.loadingMore = loadingMore;
        show(footer, loadingMore);
        if (loadingMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downAtTop = target == null || !target.canScrollVertically(-1);
            downAtBottom = target == null || !target.canScrollVertically(1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float pull = event.getY() - downY;
            float minPull = 48 * getResources().getDisplayMetrics().density;
            if (pull > minPull && downAtTop) {
                setRefreshing(true);
            } else if (-pull > minPull && downAtBottom) {
                setLoadingMore(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int rest = getMeasuredHeight();
        for (View view : new View[]{header, footer}) {
            if (view != null && view.getVisibility() != GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                rest -= view.getMeasuredHeight();
            }
        }
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(rest, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = place(header, 0);
        y = place(target, y);
        place(footer, y);
    }

    private int place(View view, int y) {
        if (view == null || view.getVisibility() == GONE) {
            return y;
        }
        view.layout(0, y, view.getMeasuredWidth(), y + view.getMeasuredHeight());
        return y + view.getMeasuredHeight();
    }
}
