/*
 * MyBatis-Plus mapper for GlsExternalRbt rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsExternalRbt;

public interface GlsExternalRbtDao extends BaseMapper<GlsExternalRbt> {
}
