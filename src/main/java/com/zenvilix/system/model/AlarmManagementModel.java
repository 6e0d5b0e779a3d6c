/*
 * Request object shared by alarm paging, export and remark saving.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 告警查询条件（名称、级别、状态、告警时间区间），及备注的告警 id 与内容
 */
@Data
public class AlarmManagementModel {
    private Integer pageNum;

    private Integer pageSize;

    private Long id;

    private String alarmName;

    private String alarmLevel;

    private String alarmStatus;

    /** 告警时间区间 yyyy-MM-dd HH:mm:ss */
    private String beginTime;

    /**
     * Upper bound of the alarm time range, in the same format as beginTime.
     */
    private String endTime;

    private String remark;
}
