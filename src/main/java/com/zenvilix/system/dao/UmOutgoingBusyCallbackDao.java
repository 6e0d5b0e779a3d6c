/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmOutgoingBusyCallback rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmOutgoingBusyCallback;

public interface UmOutgoingBusyCallbackDao extends BaseMapper<UmOutgoingBusyCallback> {
}
