package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.api.ClientPermission;

/**
 * BaseMapper CRUD for ClientPermission, with no added queries.
 */
public interface ClientPermissionDao extends BaseMapper<ClientPermission> {
}
