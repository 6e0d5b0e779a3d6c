/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSip rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmConfigSip;

public interface TmConfigSipDao extends BaseMapper<TmConfigSip> {
}
