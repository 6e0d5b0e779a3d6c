/*
 * One console operator per row, linked to its group by groupNumber; state is attached from Redis
 * when read and is not stored.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 话务台组成员：成员号码存设备ID，monitor 1 为班长席 gs_soft_console_group_member
 */
@Data
@TableName("gs_soft_console_group_member")
public class GsSoftConsoleGroupMember {
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer groupNumber;

    private String memberNumber;

    /**
     * Integer flag, compared as the number 1, not the text "1".
     */
    private Integer monitor;

    /** 分机状态（Redis） */
    @TableField(exist = false)
    private String state;
}
