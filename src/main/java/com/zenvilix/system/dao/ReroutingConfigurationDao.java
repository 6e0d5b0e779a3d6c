/*
 * MyBatis-Plus mapper for ReroutingConfiguration rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ReroutingConfiguration;

public interface ReroutingConfigurationDao extends BaseMapper<ReroutingConfiguration> {
}
