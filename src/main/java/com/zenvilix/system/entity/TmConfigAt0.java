/*
 * Maps one AT0 trunk port. type, slot, port and officeRouteId are all held as strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * AT0中继 tm_config_at0：config 为参数配置，deleteSharp 为是否删去号码末尾的#
 */
@Data
@TableName("tm_config_at0")
public class TmConfigAt0 {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String type;

    private String slot;

    private String port;

    private String officeRouteId;

    private String config;

    /**
     * This is a boxed Boolean, so it can be null as well as true or false, and unboxing a null
     * throws NullPointerException.
     */
    private Boolean deleteSharp;
}
