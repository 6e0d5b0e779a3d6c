/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmCalleePrefixConfiguration rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;

public interface TmCalleePrefixConfigurationDao extends BaseMapper<TmCalleePrefixConfiguration> {
}
