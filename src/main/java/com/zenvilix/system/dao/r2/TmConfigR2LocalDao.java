/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigR2Local rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2Local;

public interface TmConfigR2LocalDao extends BaseMapper<TmConfigR2Local> {
}
