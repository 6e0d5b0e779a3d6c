/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysConfigInfo rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SysConfigInfo;

public interface SysConfigInfoDao extends BaseMapper<SysConfigInfo> {
}
