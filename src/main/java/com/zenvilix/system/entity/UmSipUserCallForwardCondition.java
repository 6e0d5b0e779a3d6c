/*
 * Maps one conditional forward of a device: the start and end times as strings and the number that
 * calls go to.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SIP用户有条件呼叫前转 um_sip_user_call_forward_condition：时间段（HH:mm）内的呼叫前转到号码
 */
@Data
@TableName("um_sip_user_call_forward_condition")
public class UmSipUserCallForwardCondition {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    /**
     * Kept as text, so zero-padded values such as 08:30 and 17:00 sort correctly as strings, while
     * an unpadded value such as 8:30 sorts after 17:00.
     */
    private String startTime;

    private String endTime;

    private String forwardingNumber;
}
