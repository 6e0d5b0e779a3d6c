package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.api.ClientRole;

/**
 * Mapper for ClientRole; everything comes from BaseMapper.
 */
public interface ClientRoleDao extends BaseMapper<ClientRole> {
}
