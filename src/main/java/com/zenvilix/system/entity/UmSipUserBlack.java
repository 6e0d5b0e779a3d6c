/*
 * Maps one blocked number of a self-service user, so a user with several blocked numbers has one
 * row for each.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 自助服务黑名单 um_sip_user_black：deviceId 为登录的号码
 */
@Data
@TableName("um_sip_user_black")
public class UmSipUserBlack {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String blackNumber;
}
