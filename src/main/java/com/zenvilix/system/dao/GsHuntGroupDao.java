/*
 * MyBatis-Plus mapper for GsHuntGroup rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsHuntGroup;

public interface GsHuntGroupDao extends BaseMapper<GsHuntGroup> {
}
