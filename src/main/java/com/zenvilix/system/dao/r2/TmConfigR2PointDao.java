/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigR2Point rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2Point;

public interface TmConfigR2PointDao extends BaseMapper<TmConfigR2Point> {
}
