/*
 * Maps one OPEN API role. Clients and role-permission rows both point to it through their roleId
 * field.
 */
package com.zenvilix.system.entity.api;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * OPEN API 角色
 */
@Data
@TableName("api_client_role")
public class ClientRole {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String roleName;
}
