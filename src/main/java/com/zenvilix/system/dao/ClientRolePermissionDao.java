package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.api.ClientRolePermission;

/**
 * BaseMapper for the ClientRolePermission link rows; no custom SQL.
 */
public interface ClientRolePermissionDao extends BaseMapper<ClientRolePermission> {
}
