/*
 * One row per hunt group member, carrying the member's number and device ID.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 寻线组成员 gs_hunt_group_member
 */
@Data
@TableName("gs_hunt_group_member")
public class GsHuntGroupMember {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Holds the same string as GsHuntGroup.groupNumber, not that table's id.
     */
    private String groupNumber;

    private String memberNumber;

    private String memberDeviceId;

    /** 优先级：队列成员的惩罚值（同时振铃时为 0） */
    private Integer priority;
}
