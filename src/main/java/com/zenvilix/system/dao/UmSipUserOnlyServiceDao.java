/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserOnlyService rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserOnlyService;

public interface UmSipUserOnlyServiceDao extends BaseMapper<UmSipUserOnlyService> {
}
