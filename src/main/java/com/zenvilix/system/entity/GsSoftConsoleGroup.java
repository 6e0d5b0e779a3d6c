/*
 * Defines an operator console group by its number and password; accessPrefix is filled from the
 * called-prefix configuration and is never stored.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 话务台组：组号即其队列 consoleGroup:组号 gs_soft_console_group
 */
@Data
@TableName("gs_soft_console_group")
public class GsSoftConsoleGroup {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * An Integer; group 5 gives queue consoleGroup:5.
     */
    private Integer groupNumber;

    private String password;

    /** 接入前缀（被叫前缀配置中属于本组的前缀） */
    @TableField(exist = false)
    private String accessPrefix;
}
