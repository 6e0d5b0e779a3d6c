/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmClockConfig rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmClockConfig;

public interface UmClockConfigDao extends BaseMapper<UmClockConfig> {
}
