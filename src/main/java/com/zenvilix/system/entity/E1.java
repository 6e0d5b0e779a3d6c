/*
 * Holds one row of the e1 table: a port's link status, identified by slot and port, with all three
 * values kept as strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * E1 端口状态（PBX 写入）
 */
@Data
@TableName("e1")
public class E1 {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 槽位 */
    private String slot;

    /** 端口 */
    private String port;

    /** 链路状态 */
    private String status;
}
