/*
 * Formats durations and timestamps as text.
 */
package com.zenvilix.system.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式
 */
public class TimeTool {
    /**
     * 秒数转为 HH:mm:ss
     */
    public static String formatUsage(long seconds) {
        // For example, 3725 seconds gives 01:02:05; hours are not capped at 24, so 90000 seconds
        // gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String timeFormat(long millis) {
        // Uses the JVM default time zone; a new formatter is created on each call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
