/*
 * Maps one device's call forwarding settings as four groups of fields: unconditional, no reply,
 * busy and offline. Each group holds a service enum and a right enum for forwarding to voicemail,
 * the same pair for forwarding to a number, and the target number. sipNumber only travels in
 * memory with the row.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.zenvilix.system.enums.UmSipUserForwardingServiceRightEnum;
import com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum;

import lombok.Data;

/**
 * SIP用户前转业务 um_sip_user_forwarding_service：无条件、无应答、遇忙、离线四种，各有前转语音信箱与呼叫前转的开关和权限
 */
@Data
@TableName("um_sip_user_forwarding_service")
public class UmSipUserForwardingService {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The device whose forwarding this row describes.
     */
    private String deviceId;

    /** 用户号码，不存库 */
    @TableField(exist = false)
    private String sipNumber;

    /**
     * The enum fields are read and written through MyBatis-Plus's handling of these enum types, so
     * a change to the enums changes how the stored values map.
     */
    private UmSipUserForwardingServiceServiceEnum forwardingUnconditionalVoiceMailboxService;

    private UmSipUserForwardingServiceRightEnum forwardingUnconditionalVoiceMailboxRight;

    private UmSipUserForwardingServiceServiceEnum forwardingUnconditionalNumberService;

    private UmSipUserForwardingServiceRightEnum forwardingUnconditionalNumberRight;

    /**
     * Target number for unconditional forwarding to a number.
     */
    private String forwardingUnconditionalForwardingNumber;

    /**
     * The no-reply group repeats the unconditional group's field order and types.
     */
    private UmSipUserForwardingServiceServiceEnum forwardingOnNoReplyVoiceMailboxService;

    private UmSipUserForwardingServiceRightEnum forwardingOnNoReplyVoiceMailboxRight;

    private UmSipUserForwardingServiceServiceEnum forwardingOnNoReplyNumberService;

    private UmSipUserForwardingServiceRightEnum forwardingOnNoReplyNumberRight;

    private String forwardingOnNoReplyForwardingNumber;

    /**
     * The busy group has the same shape: voicemail pair, number pair, then the forwarding number.
     */
    private UmSipUserForwardingServiceServiceEnum forwardingOnBusyVoiceMailboxService;

    private UmSipUserForwardingServiceRightEnum forwardingOnBusyVoiceMailboxRight;

    private UmSipUserForwardingServiceServiceEnum forwardingOnBusyNumberService;

    private UmSipUserForwardingServiceRightEnum forwardingOnBusyNumberRight;

    private String forwardingOnBusyForwardingNumber;

    /**
     * The offline group has the same shape as the three groups above.
     */
    private UmSipUserForwardingServiceServiceEnum forwardingOfflineVoiceMailboxService;

    private UmSipUserForwardingServiceRightEnum forwardingOfflineVoiceMailboxRight;

    private UmSipUserForwardingServiceServiceEnum forwardingOfflineNumberService;

    private UmSipUserForwardingServiceRightEnum forwardingOfflineNumberRight;

    private String forwardingOfflineForwardingNumber;
}
