/*
 * Maps one hotline per um_hotline row, linking a user number to the number dialled when the user
 * goes off hook.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 热线：用户摘机后自动呼叫热线号码，延时为0即立即呼叫 um_hotline
 */
@Data
@TableName("um_hotline")
public class Hotline {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 用户号码 */
    private String number;

    /**
     * Dialled after delayTime seconds; a delay of 5 waits five seconds.
     */
    private String hotlineNumber;

    /** 延时（秒） */
    private Integer delayTime;
}
