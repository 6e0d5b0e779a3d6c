/*
 * Defines an SNMP user group whose security level and read or write access apply to the users that
 * carry the same group name.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SNMP 用户组：安全级别与访问权限
 */
@Data
@TableName("sm_snmp_management_group_configuration")
public class SmSnmpManagementGroupConfiguration {
    /**
     * Database key; users refer to the group by groupName, not by this id.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 组名，用户按组名归属 */
    private String groupName;

    /** 安全级别：noAuthNoPriv、authNoPriv、authPriv */
    private String securityLevel;

    /** 访问权限：read、write */
    private String accessRight;
}
