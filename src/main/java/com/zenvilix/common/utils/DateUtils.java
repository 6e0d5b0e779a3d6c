/*
 * Formats the current date as strings in the JVM default time zone. A new SimpleDateFormat is
 * built on each call, so concurrent callers never share one instance, which that class does not
 * support.
 */
package com.zenvilix.common.utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {
    public static String parseDateToStr(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getDateString() {
        return LocalDate.now().toString();
    }

    /**
     * 当前日期 yyyyMMdd
     */
    public static String dateTime() {
        return parseDateToStr("yyyyMMdd", new Date());
    }
}
