/*
 * Maps one SIP or POTS user in sip_user, tying its short and long numbers to a device ID and
 * holding its authentication, rights, call options and service settings. autoResultMap = true
 * makes MyBatis-Plus apply the Jackson type handler on simpleBusiness when reading as well, so the
 * array stored as JSON text comes back as a String[]. selfServiceLoginPassword is write-only for
 * Jackson: request bodies can set it, but serialized responses leave it out. slotPort, callerName,
 * userStatus and registeredTerminalType are not columns, so rows read from the table leave them
 * null until filled.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * SIP/POTS 用户 sip_user
 */
@Data
@TableName(value = "sip_user", autoResultMap = true)
public class SipUser {
    /**
     * Row key assigned by the database; the user's number and deviceId are separate text fields.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 用户类型 SIP/POTS */
    private String type;

    /** 短号 */
    private String number;

    /** 长号 */
    private String longNumber;

    /** 设备ID（终端注册帐号，即 ps_endpoints.id） */
    private String deviceId;

    /** 设备类型 0/1 */
    private String deviceType;

    /** 注册密码 */
    private String password;

    /** 认证方式 ip/userpass/ip_password/ip_pool */
    private String authenticationMode;

    /** 认证IP；列表中为注册地址 */
    private String ip;

    /** 地址池类型 all/single */
    private String addressPoolType;

    /** 地址池索引 */
    private String addressPoolIndex;

    /** 用户权限等级 0-3 */
    private String userRightLevel;

    /** 业务密码（6位数字） */
    private String servicePassword;

    /** 自助服务登录密码（BCrypt） */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String selfServiceLoginPassword;

    /** 呼叫源编号 */
    private String callSourceNo;

    /** 区别振铃 0/1 */
    private String distinctiveRingingTone;

    /** 媒体流加密 */
    private String mediaStreamEncryption;

    /** 传输方式 transport-udp/tcp/tls */
    private String transport;

    /** 简单业务编码 */
    @TableField(typeHandler = JacksonTypeHandler.class)
    private String[] simpleBusiness;

    /** 复杂业务编码，逗号分隔 */
    private String complexBusiness;

    /** 呼出权限 */
    private String callOutAuth;

    /** 前转呼出权限 */
    private String forwardCallOutAuth;

    /** 被叫付费权限 */
    private String collectCallRight;

    /** 呼出限制类型，未开启呼出限制时为空 */
    private String callOutRestrictionType;

    /** 同组代答组号 */
    private Long coGroupNumber;

    /** 经理秘书：静音呼叫、自动应答、共享线路模式、专线号码、对端专线号码 */
    private String muteCall;

    private String automaticAnswer;

    private String shareLineMode;

    private String privateLineNumber;

    private String peerPrivateLineNumber;

    /** 同机改号：原短号、原长号、自动呼叫 */
    private String replaceOldNumber;

    private String replaceOldLongNumber;

    private String replaceNumberAutoCall;

    /** 移机改号：新号码、自动呼叫 */
    private String changeNumberNewNumber;

    private String changeNumberAutoCall;

    /** POTS 槽位、端口 */
    private String slot;

    /**
     * Pairs with slot for the slotPort display; slot 3 and port 12 give 3/12.
     */
    private String port;

    /** 传真：开关 on/off、模式 t38/transparent */
    private String faxSwitch;

    /**
     * Text mode value, read together with faxSwitch.
     */
    private String faxMode;

    /** 槽位/端口，如 3/12 */
    @TableField(exist = false)
    private String slotPort;

    /** 主叫名称（存于 ps_endpoints.callerid） */
    @TableField(exist = false)
    private String callerName;

    /** 分机状态（Redis） */
    @TableField(exist = false)
    private String userStatus;

    /** 注册终端类型 */
    @TableField(exist = false)
    private String registeredTerminalType;
}
