/*
 * Maps one terminal bound to a user for the single-number service. A user with several bound
 * terminals has several rows with the same deviceId.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 一号通绑定终端 um_sip_user_only_service：用户（设备ID）绑定的终端号码，局内终端存其设备ID
 */
@Data
@TableName("um_sip_user_only_service")
public class UmSipUserOnlyService {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Device id of the user who owns the binding.
     */
    private String deviceId;

    private String terminalNumber;

    /** 终端属性，参考 SipUserOnlyServiceEnum */
    private String boundTerminalAttributes;

    /** 有效期：时间段索引，或 SipUserOnlyServiceEnum.VALIDITY_PERIOD_DEFAULT */
    private String validityPeriod;
}
