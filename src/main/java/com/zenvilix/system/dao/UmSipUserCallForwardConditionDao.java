/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserCallForwardCondition rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;

public interface UmSipUserCallForwardConditionDao extends BaseMapper<UmSipUserCallForwardCondition> {
}
