/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for StaticRoute rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.model.StaticRoute;

public interface StaticRouteDao extends BaseMapper<StaticRoute> {
}
