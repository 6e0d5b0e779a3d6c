package com.zenvilix.common.utils;

import java.time.LocalDate;

/**
 * 时间工具类
 */
public class DateUtils {
    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getDateString() {
        return LocalDate.now().toString();
    }
}
