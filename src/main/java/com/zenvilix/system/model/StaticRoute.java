/*
 * MyBatis-Plus entity for table static_route, holding a destination network, mask and gateway.
 */
package com.zenvilix.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 静态路由：目的网络、掩码、网关
 */
@Data
@TableName("static_route")
public class StaticRoute {
    /**
     * With IdType.INPUT, the caller sets the destination ip as the key, which allows one row per
     * destination.
     */
    @TableId(type = IdType.INPUT)
    private String ip;

    private String mask;

    private String gateway;
}
