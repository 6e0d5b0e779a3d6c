/*
 * Paged search of console call records by one number and a time range.
 */
package com.zenvilix.system.model.softConsole;

import lombok.Data;

/**
 * 话务台通话记录查询：号码为主叫或被叫，时间为 yyyy-MM-dd HH:mm:ss
 */
@Data
public class CdrRecordQuery {
    private Integer pageNum;

    private Integer pageSize;

    private String number;

    private String startTime;

    private String endTime;
}
