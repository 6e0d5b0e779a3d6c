/*
 * Open API role with the ids of its granted permissions.
 */
package com.zenvilix.system.vo;

import java.util.List;

import lombok.Data;

/**
 * OPEN API 角色及其权限
 */
@Data
public class ClientRoleVo {
    private Long id;

    private String roleName;

    private List<Long> permissionIds;
}
