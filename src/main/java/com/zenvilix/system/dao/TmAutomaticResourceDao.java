/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmAutomaticResource rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmAutomaticResource;

public interface TmAutomaticResourceDao extends BaseMapper<TmAutomaticResource> {
}
