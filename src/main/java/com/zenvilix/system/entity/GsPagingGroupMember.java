/*
 * One in-group member per row, linked to GsPagingGroup through groupId.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 寻呼组组内成员 gs_paging_group_member
 */
@Data
@TableName("gs_paging_group_member")
public class GsPagingGroupMember {
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer groupId;

    /**
     * Text, unlike the Integer initiator number, so leading zeros are kept.
     */
    private String memberNumber;
}
