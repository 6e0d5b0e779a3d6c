/*
 * MyBatis-Plus mapper for SmSnmpManagementGroupConfiguration rows, offering only inherited
 * BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmSnmpManagementGroupConfiguration;

public interface SmSnmpManagementGroupConfigurationDao extends BaseMapper<SmSnmpManagementGroupConfiguration> {
}
