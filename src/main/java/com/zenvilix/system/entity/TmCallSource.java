/*
 * Maps one call source, pairing its number and name with an Integer reroute code.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 呼叫源 tm_call_source
 */
@Data
@TableName("tm_call_source")
public class TmCallSource {
    /**
     * The database fills this surrogate key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The same field name, callSourceNo, appears in TmCallerPrefixConfiguration and TmGroupConfig.
     */
    private String callSourceNo;

    /**
     * Display name of the call source.
     */
    private String callSourceName;

    /** 重路由码（重路由分析配置的局向选择码） */
    private Integer rerouteCode;
}
