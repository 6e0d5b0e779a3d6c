/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmOfficeRouteSelectionCode rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmOfficeRouteSelectionCode;

public interface TmOfficeRouteSelectionCodeDao extends BaseMapper<TmOfficeRouteSelectionCode> {
}
