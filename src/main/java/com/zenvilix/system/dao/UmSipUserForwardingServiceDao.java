/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserForwardingService rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserForwardingService;

public interface UmSipUserForwardingServiceDao extends BaseMapper<UmSipUserForwardingService> {
}
