/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmDeviceId rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmDeviceId;

public interface UmDeviceIdDao extends BaseMapper<UmDeviceId> {
}
