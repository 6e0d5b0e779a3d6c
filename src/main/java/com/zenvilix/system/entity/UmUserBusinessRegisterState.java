/*
 * Maps one service a device has registered on its phone. A device with several registered services
 * has one row for each, keyed by deviceId and the business code.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户在话机上登记的简单业务 um_user_business_register_state（PBX 写入）：一行为一项已登记的业务
 */
@Data
@TableName("um_user_business_register_state")
public class UmUserBusinessRegisterState {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    /** 简单业务编码，参考 SipUserBusinessEnum */
    private String business;
}
