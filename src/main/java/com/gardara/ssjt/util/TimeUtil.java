package com.gardara.ssjt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server's times are Unix seconds as text.
 */
public class TimeUtil {
    /**
     * Seconds to "yyyy-MM-dd HH:mm:ss"; an empty time stays empty.
     */
    public static String getStrTime(String seconds) {
        if (seconds == null || seconds.isEmpty()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
