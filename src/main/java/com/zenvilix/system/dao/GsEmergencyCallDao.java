/*
 * MyBatis-Plus mapper for GsEmergencyCall rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsEmergencyCall;

public interface GsEmergencyCallDao extends BaseMapper<GsEmergencyCall> {
}
