/*
 * A link row that pairs a device id with an Integer call time limit index; a device can appear in
 * several rows.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户与中继呼叫限时索引的关联 um_sip_user_trunk_based_call_limit_rel
 */
@Data
@TableName("um_sip_user_trunk_based_call_limit_rel")
public class UmSipUserTrunkBasedCallLimitRel {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private Integer callTimeLimitIndex;
}
