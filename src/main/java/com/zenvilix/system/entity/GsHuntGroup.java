/*
 * Defines a hunt group by its number and ring type.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 寻线组：组号即其队列 huntGroup:组号；响铃方式 3 为同时振铃（成员不分先后） gs_hunt_group
 */
@Data
@TableName("gs_hunt_group")
public class GsHuntGroup {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Example: group 600 maps to queue huntGroup:600.
     */
    private String groupNumber;

    /**
     * Stored as text, so simultaneous ringing is the string "3".
     */
    private String ringType;
}
