/*
 * Read model for PBX-written ps_contacts rows, giving each contact's endpoint, via address and
 * user agent.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 写入的终端注册联系地址 ps_contacts
 */
@Data
@TableName("ps_contacts")
public class PsContacts {
    private String id;

    private String endpoint;

    private String viaAddr;

    private String userAgent;
}
