/*
 * Maps one CPU and memory usage sample of the main control board. Both readings are boxed Doubles,
 * so they read as null when the column is null.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 主控板监控采样（PBX 写入）
 */
@Data
@TableName("sys_monitor")
public class SysMonitor {
    /**
     * The database fills this key by auto-increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** CPU 占用率(%) */
    private Double cpuValue;

    /** 内存占用率(%) */
    private Double memValue;

    /** 采样时间(毫秒时间戳)，补位的空样本为 "0" */
    private String sampleTime;
}
