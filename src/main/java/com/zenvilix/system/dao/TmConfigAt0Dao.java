/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigAt0 rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmConfigAt0;

public interface TmConfigAt0Dao extends BaseMapper<TmConfigAt0> {
}
