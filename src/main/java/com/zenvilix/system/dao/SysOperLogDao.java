/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysOperLog rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.domain.SysOperLog;

public interface SysOperLogDao extends BaseMapper<SysOperLog> {
}
