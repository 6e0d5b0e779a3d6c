/*
 * A link row between a role and a permission, with no @TableId field.
 */
package com.zenvilix.system.entity.api;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * OPEN API 角色的权限
 */
@Data
@TableName("api_client_role_permission")
public class ClientRolePermission {
    private Long roleId;

    private Long permissionId;
}
