/*
 * MyBatis-Plus mapper for GlsHuntGroupTimeRange rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsHuntGroupTimeRange;

public interface GlsHuntGroupTimeRangeDao extends BaseMapper<GlsHuntGroupTimeRange> {
}
