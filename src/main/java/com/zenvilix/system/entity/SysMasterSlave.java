/*
 * Maps the master/standby networking mode, kept as free text in type, with Lombok accessors.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 组网模式（主备）
 */
@Data
@TableName("sys_master_slave")
public class SysMasterSlave {
    /**
     * The database fills this key by auto-increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 组网模式 */
    private String type;
}
