/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysLogSwitch rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysLogSwitch;

public interface SysLogSwitchDao extends BaseMapper<SysLogSwitch> {
}
