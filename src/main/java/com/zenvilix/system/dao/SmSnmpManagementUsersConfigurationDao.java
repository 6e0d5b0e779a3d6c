/*
 * MyBatis-Plus mapper for SmSnmpManagementUsersConfiguration rows, offering only inherited
 * BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmSnmpManagementUsersConfiguration;

public interface SmSnmpManagementUsersConfigurationDao extends BaseMapper<SmSnmpManagementUsersConfiguration> {
}
