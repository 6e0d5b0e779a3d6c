/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmGlobalConfig rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmGlobalConfig;

public interface TmGlobalConfigDao extends BaseMapper<TmGlobalConfig> {
}
