/*
 * Maps one terminal registration account, pairing a device id with its password, both as strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 设备标识：终端注册帐号与密码 um_device_id
 */
@Data
@TableName("um_device_id")
public class UmDeviceId {
    /**
     * This auto-increment key is separate from deviceId.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String password;
}
