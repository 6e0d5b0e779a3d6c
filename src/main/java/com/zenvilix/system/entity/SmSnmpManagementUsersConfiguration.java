/*
 * Defines one SNMP v3 user: its group by name, with the authentication and privacy protocols and
 * their passwords held as text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SNMP v3 用户
 */
@Data
@TableName("sm_snmp_management_users_configuration")
public class SmSnmpManagementUsersConfiguration {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 用户名 */
    private String userName;

    /** 所属用户组的组名 */
    private String groupName;

    /** 认证协议：MD5、SHA */
    private String authProtocol;

    /**
     * Password for authProtocol.
     */
    private String authPassword;

    /** 加密协议：DES、AES */
    private String privProtocol;

    /**
     * Password for privProtocol.
     */
    private String privPassword;
}
