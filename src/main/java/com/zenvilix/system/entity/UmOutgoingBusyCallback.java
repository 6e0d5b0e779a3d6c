/*
 * Maps one number's outgoing busy-callback setting: an enable flag, plus an Integer interval and
 * an Integer retry count.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 出局遇忙回叫配置 um_outgoing_busy_callback
 */
@Data
@TableName("um_outgoing_busy_callback")
public class UmOutgoingBusyCallback {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String number;

    private String enable;

    private Integer callbackInterval;

    /**
     * A boxed Integer, so it is null when unset, and unboxing a null throws.
     */
    private Integer callbackTimes;
}
