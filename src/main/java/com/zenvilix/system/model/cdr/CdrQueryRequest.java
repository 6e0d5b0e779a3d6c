package com.zenvilix.system.model.cdr;

import lombok.Data;

/**
 * 话单查询条件
 */
@Data
public class CdrQueryRequest {
    /** 主叫 */
    private String src;

    /** 被叫 */
    private String dst;

    /** 结果 */
    private String disposition;

    /** 起始时间 yyyy-MM-dd HH:mm:ss */
    private String startTime;

    /** 结束时间 yyyy-MM-dd HH:mm:ss */
    private String endTime;
}
