/*
 * MyBatis-Plus mapper for GlsInternationalTollCallBarring rows, offering only inherited BaseMapper
 * CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsInternationalTollCallBarring;

public interface GlsInternationalTollCallBarringDao extends BaseMapper<GlsInternationalTollCallBarring> {
}
