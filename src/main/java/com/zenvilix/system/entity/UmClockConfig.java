/*
 * Maps one alarm clock entry for a device: the device id, the clock time and the repeat days, all
 * kept as text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 闹钟配置 um_clock_config
 */
@Data
@TableName("um_clock_config")
public class UmClockConfig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String clockTime;

    private String repeatDays;
}
