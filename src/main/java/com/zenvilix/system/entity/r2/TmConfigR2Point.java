/*
 * Maps one E1 port of an office route to the R2 local profile that localName names, with slot and
 * port kept as strings.
 */
package com.zenvilix.system.entity.r2;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * R2对局配置 tm_config_r2_point：局向的一个E1口及其所用本局
 */
@Data
@TableName("tm_config_r2_point")
public class TmConfigR2Point {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String officeRouteId;

    private String localName;

    private String slot;

    private String port;
}
