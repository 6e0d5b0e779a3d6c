/*
 * Maps one callee prefix rule: the dialed prefix, the callee type and call property, the office
 * route selection code and number change index it uses, and a soft console group id.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 被叫字冠配置 tm_callee_prefix_configuration
 */
@Data
@TableName("tm_callee_prefix_configuration")
public class TmCalleePrefixConfiguration {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String prefix;

    private String calleeType;

    private String callProperty;

    private Integer officeRouteSelectionCode;

    private String softConsoleGroupId;

    private Integer numberChangeIndex;
}
