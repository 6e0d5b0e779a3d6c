/*
 * MyBatis-Plus mapper for SmSnmpManagementManagerConfiguration rows, offering only inherited
 * BaseMapper CRUD methods.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmSnmpManagementManagerConfiguration;

public interface SmSnmpManagementManagerConfigurationDao extends BaseMapper<SmSnmpManagementManagerConfiguration> {
}
