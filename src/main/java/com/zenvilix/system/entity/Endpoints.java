/*
 * Maps one ps_endpoints row that the PBX reads as realtime configuration; every option is a plain
 * string or integer column.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 的终端 ps_endpoints（实时配置），id 为设备ID
 */
@Data
@TableName("ps_endpoints")
public class Endpoints {
    /**
     * INPUT means no key is generated, so the device ID must be set before insert;
     * SipUser.deviceId holds this same value.
     */
    @TableId(type = IdType.INPUT)
    private String id;

    private String transport;

    private String aors;

    private String auth;

    private String context;

    /** 主叫显示："名称" <号码> */
    private String callerid;

    private String mediaEncryption;

    private String allowSubscribe;

    /** 传真检测与 T.38 */
    private String faxDetect;

    private Integer faxDetectTimeout;

    private String t38Udptl;

    private String t38UdptlEc;

    private Integer t38UdptlMaxdatagram;

    private String directMedia;
}
