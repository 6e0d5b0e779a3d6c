/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysMasterSlave rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysMasterSlave;

public interface SysMasterSlaveDao extends BaseMapper<SysMasterSlave> {
}
