/*
 * Maps one manager-to-secretary link, so a manager with several secretaries takes one row per
 * secretary number.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 经理秘书：经理设备ID与其秘书号码 um_sip_user_secretary
 */
@Data
@TableName("um_sip_user_secretary")
public class UmSipUserSecretary {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String secretaryNumber;
}
