/*
 * Holds the one global forwarding row: the cap on chained forwards and the wait before forwarding
 * on no answer.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 前转业务（单行全局配置） gls_forward_service
 */
@Data
@TableName("gls_forward_service")
public class GlsForwardService {
    /**
     * Database-assigned key; with a single row it only locates that row.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 最大前转次数 */
    private Integer forwardTimes;

    /** 无应答前转等待时长（秒） */
    private Integer noReplyTime;
}
