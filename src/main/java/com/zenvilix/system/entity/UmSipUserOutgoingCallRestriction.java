/*
 * Maps one device's outgoing call restriction: the restriction type and the numbers it covers,
 * both as plain strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SIP用户出局呼叫限制 um_sip_user_outgoing_call_restriction
 */
@Data
@TableName("um_sip_user_outgoing_call_restriction")
public class UmSipUserOutgoingCallRestriction {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String callOutRestrictionType;

    /**
     * All restricted numbers are held in a single string, and the entity applies no format to it.
     */
    private String restrictionNumbers;
}
