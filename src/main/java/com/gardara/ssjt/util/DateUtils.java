package com.gardara.ssjt.util;

/**
 * Dates of the order pages.
 */
public class DateUtils {
    /**
     * Unix seconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStampToStr(long seconds) {
        return TimeUtil.getStrTime(String.valueOf(seconds));
    }
}
