/*
 * Throttles clicks with one static timestamp shared by every caller.
 */
package com.gardara.ssjt.util;

/**
 * 防止按钮被快速重复点击
 */
public class Dianjill {
    private static final long INTERVAL = 1000;//两次点击的最小间隔（毫秒）
    private static long lastClickTime;

    /**
     * 距上次点击不足 INTERVAL 时返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp: clicks at 0, 500 and 1000 ms pass, block, pass.
        lastClickTime = time;
        return false;
    }
}
