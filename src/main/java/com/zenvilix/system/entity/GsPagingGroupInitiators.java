/*
 * One initiator per row for a paging group, linked through the Integer groupId; count is only a
 * request field and is never stored.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 寻呼组发起方成员 gs_paging_group_initiators
 */
@Data
@TableName("gs_paging_group_initiators")
public class GsPagingGroupInitiators {
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer groupId;

    /**
     * An Integer, so leading zeros are lost, e.g. 0801 becomes 801.
     */
    private Integer memberNumber;

    /** 新增时连续号码的个数 */
    @TableField(exist = false)
    private Integer count;
}
