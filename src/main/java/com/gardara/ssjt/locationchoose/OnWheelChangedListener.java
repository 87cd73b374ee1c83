/*
 * Callback reporting that a wheel's value moved from oldValue to newValue.
 */
package com.gardara.ssjt.locationchoose;

/**
 * 监听地址滚轮状态改变
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
