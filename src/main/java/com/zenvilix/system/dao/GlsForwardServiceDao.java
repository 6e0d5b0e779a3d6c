/*
 * MyBatis-Plus mapper for GlsForwardService rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsForwardService;

public interface GlsForwardServiceDao extends BaseMapper<GlsForwardService> {
}
