/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSipGroup rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmConfigSipGroup;

public interface TmConfigSipGroupDao extends BaseMapper<TmConfigSipGroup> {
}
