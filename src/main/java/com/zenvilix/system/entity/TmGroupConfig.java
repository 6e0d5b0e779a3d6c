/*
 * Maps one trunk group: its Integer number and name, plus the call source number and number change
 * index applied to it.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 中继群组配置 tm_group_config：群组由设备预置，只改其配置
 */
@Data
@TableName("tm_group_config")
public class TmGroupConfig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The group number is separate from the auto-increment id.
     */
    private Integer groupNo;

    private String groupName;

    private String callSourceNo;

    private Integer numberChangeIndex;
}
