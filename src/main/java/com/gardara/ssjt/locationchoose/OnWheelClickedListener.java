package com.gardara.ssjt.locationchoose;

/**
 * The simple Listener interface for tracking clicks on items
 */
public interface OnWheelClickedListener {
	
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
	void onItemClicked(WheelView wheel, int itemIndex);
}
