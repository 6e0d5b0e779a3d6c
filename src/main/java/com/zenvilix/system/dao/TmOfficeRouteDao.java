/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmOfficeRoute rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmOfficeRoute;

public interface TmOfficeRouteDao extends BaseMapper<TmOfficeRoute> {
}
