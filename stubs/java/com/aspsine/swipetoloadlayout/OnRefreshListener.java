// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout): its refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
