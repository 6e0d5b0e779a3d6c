/*
 * Pairs a time slot index with a holiday value in sm_vu_time_index; timeIndex is a boxed Integer,
 * so it is null when unset.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 时间段索引
 */
@Data
@TableName("sm_vu_time_index")
public class SmVuTimeIndex {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 时间段索引 */
    private Integer timeIndex;

    /** 节假日 */
    private String holiday;
}
