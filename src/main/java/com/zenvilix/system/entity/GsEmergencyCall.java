/*
 * Maps one call source number to its emergency number; both values are text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 紧急呼叫 gs_emergency_call：呼叫源编号及其紧急号码
 */
@Data
@TableName("gs_emergency_call")
public class GsEmergencyCall {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * A string like SipUser.callSourceNo, so leading zeros are kept.
     */
    private String callSourceNumber;

    private String emergencyNumber;
}
