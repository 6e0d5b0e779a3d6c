/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmCallerPrefixConfiguration rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;

public interface TmCallerPrefixConfigurationDao extends BaseMapper<TmCallerPrefixConfiguration> {
}
