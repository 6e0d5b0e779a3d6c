package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 系统时间与时区
 */
@Data
public class NTPDateTimeVo {
    /** 本地时间 yyyy-MM-dd HH:mm:ss */
    private String localTime;

    /** 时区，如 Asia/Shanghai */
    private String timeZone;
}
