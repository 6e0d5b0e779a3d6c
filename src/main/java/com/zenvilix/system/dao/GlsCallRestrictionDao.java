/*
 * MyBatis-Plus mapper for GlsCallRestriction rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsCallRestriction;

public interface GlsCallRestrictionDao extends BaseMapper<GlsCallRestriction> {
}
