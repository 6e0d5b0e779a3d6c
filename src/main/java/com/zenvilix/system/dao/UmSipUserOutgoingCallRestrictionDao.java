/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserOutgoingCallRestriction
 * rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserOutgoingCallRestriction;

public interface UmSipUserOutgoingCallRestrictionDao extends BaseMapper<UmSipUserOutgoingCallRestriction> {
}
