package com.zenvilix.system.tool;

/**
 * 时间格式
 */
public class TimeTool {
    /**
     * 秒数转为 HH:mm:ss
     */
    public static String formatUsage(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
