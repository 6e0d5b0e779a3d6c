/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysDevice rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysDevice;

public interface SysDeviceDao extends BaseMapper<SysDevice> {
}
