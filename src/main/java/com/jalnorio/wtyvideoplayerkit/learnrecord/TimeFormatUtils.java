/*
 * Formats a count of seconds as a zero-padded clock string for display.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import java.util.Locale;

/**
 * 时间格式
 */
public class TimeFormatUtils {

    /**
     * 秒数转为"分:秒",满一小时为"时:分:秒"
     */
    public static String convertSecToTimeString(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so 01:02:05, while 125 gives 02:05.
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
