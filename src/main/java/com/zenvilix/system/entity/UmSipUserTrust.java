/*
 * Maps one trust pair of two device ids, so a user who trusts several devices has one row for
 * each.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 信任号码 um_sip_user_trust：用户设备ID与被信任的设备ID
 */
@Data
@TableName("um_sip_user_trust")
public class UmSipUserTrust {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String trustDeviceId;
}
