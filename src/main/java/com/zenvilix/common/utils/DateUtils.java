package com.zenvilix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {
    public static String parseDateToStr(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
