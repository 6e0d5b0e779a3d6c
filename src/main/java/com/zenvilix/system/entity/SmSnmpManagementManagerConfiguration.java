/*
 * Lists one SNMP manager station per row, admitted by its IP address.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SNMP 管理站：按 IP 授权访问
 */
@Data
@TableName("sm_snmp_management_manager_configuration")
public class SmSnmpManagementManagerConfiguration {
    /**
     * Database-assigned key; ipAddress holds the station address as text.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 管理站 IP */
    private String ipAddress;

    /** 授权方式，固定为 AuthByIP */
    private String authorizationType;
}
