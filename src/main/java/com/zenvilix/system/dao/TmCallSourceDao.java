/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmCallSource rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmCallSource;

public interface TmCallSourceDao extends BaseMapper<TmCallSource> {
}
