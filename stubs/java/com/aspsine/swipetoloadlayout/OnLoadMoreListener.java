// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout): its load-more callback.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
