/*
 * Defines a paging group; its groupId is the value that member and initiator rows carry, and two
 * enums set which intra-office and outer-office callers may start a page.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.zenvilix.system.enums.GsPagingGroupIntraOfficeInitiatorsEnum;
import com.zenvilix.system.enums.GsPagingGroupOuterOfficeInitiatorsEnum;

import lombok.Data;

/**
 * 寻呼组 gs_paging_group
 */
@Data
@TableName("gs_paging_group")
public class GsPagingGroup {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Integer business number, separate from the database id.
     */
    private Integer groupId;

    private String name;

    /**
     * Boxed Integer, so null when unset.
     */
    private Integer priority;

    private String playPromptTone;

    private GsPagingGroupIntraOfficeInitiatorsEnum intraOfficeInitiators;

    private GsPagingGroupOuterOfficeInitiatorsEnum outerOfficeInitiators;
}
