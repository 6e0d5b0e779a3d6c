/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmAutomatic rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmAutomatic;

public interface TmAutomaticDao extends BaseMapper<TmAutomatic> {
}
