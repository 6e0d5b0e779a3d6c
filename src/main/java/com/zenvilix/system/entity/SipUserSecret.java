/*
 * Holds one manager's secretary number, with each row tied to the manager's device ID.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 经理秘书配置：每个经理设备ID一条，含秘书号码 sip_user_secret
 */
@Data
@TableName("sip_user_secret")
public class SipUserSecret {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 经理设备ID */
    private String deviceId;

    /**
     * Stored as text, so leading zeros are kept.
     */
    private String secretaryNumber;
}
