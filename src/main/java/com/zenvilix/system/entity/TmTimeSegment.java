/*
 * Maps one time span, with its type and its start and end times held as strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 时间段 tm_time_segment：同一索引可有多段
 */
@Data
@TableName("tm_time_segment")
public class TmTimeSegment {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * This index is not unique, so a lookup by it can match more than one row.
     */
    private Integer timeSegmentIndex;

    private String timeSegmentType;

    private String startTime;

    private String endTime;
}
