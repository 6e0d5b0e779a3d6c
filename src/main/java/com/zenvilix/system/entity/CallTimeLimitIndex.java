/*
 * MyBatis-Plus entity for call_time_limit_index. It attaches a time limit to an office route under
 * an index number and identifier.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 中继呼叫限时索引 call_time_limit_index
 */
@Data
@TableName("call_time_limit_index")
public class CallTimeLimitIndex {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Maps to column call_time_limit_index, which is also the table's name.
     */
    private Integer callTimeLimitIndex;

    private Integer officeRouteId;

    private String callTimeLimitIdentifier;

    /** 限时 */
    @TableField("time_limit")
    private Integer time;
}
