/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for SysLogininfor rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.domain.SysLogininfor;

public interface SysLogininforDao extends BaseMapper<SysLogininfor> {
}
