/*
 * Stores one service time slot per row with times as text, so order depends on zero-padding, e.g.
 * "08:30" sorts before "17:00" but "8:30" would not.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 业务时间段 gls_hunt_group_time_range：时间段索引与起止时刻（HH:mm）
 */
@Data
@TableName("gls_hunt_group_time_range")
public class GlsHuntGroupTimeRange {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Index that names the slot.
     */
    private Integer timeIndex;

    private String startTime;

    private String endTime;
}
