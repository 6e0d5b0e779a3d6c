/*
 * One CPU usage sample per row: the slot, the usage percentage and the collection time.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 主控板 CPU 占用采样（PBX 写入）
 */
@Data
@TableName("re_cpu_status")
public class ReCpuStatus {
    /**
     * A value of 37.5 means 37.5 percent, not a fraction between 0 and 1.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 槽位 */
    private String resourceId;

    /** 占用率(%) */
    private Double value;

    /** 采集时间 */
    private Date collectTime;
}
