/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysMonitor rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysMonitor;

public interface SysMonitorDao extends BaseMapper<SysMonitor> {
}
