/*
 * Maps one E1 port of a PRA or QSIG trunk: its type, office route id, slot and port, plus the
 * route-level call limits and media settings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PRA、QSIG中继 tm_config_pra_qsig：每行一个E1口；限呼数、早期媒体、假回铃为局向级配置，同一局向各行相同
 */
@Data
@TableName("tm_config_pra_qsig")
public class TmConfigPraQsig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String type;

    private String officeRouteId;

    private String slot;

    private String port;

    /**
     * The limits are boxed Integers, so they read as null when unset, and unboxing a null value
     * throws NullPointerException.
     */
    private Integer maxRestrictedCalls;

    private Integer maxOutRestrictedCalls;

    /**
     * Early media and fake ringback are stored as text flags.
     */
    private String earlyMedia;

    private String playFakeBell;
}
