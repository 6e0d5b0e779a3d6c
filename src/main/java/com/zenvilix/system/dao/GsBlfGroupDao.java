/*
 * MyBatis-Plus mapper for GsBlfGroup rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsBlfGroup;

public interface GsBlfGroupDao extends BaseMapper<GsBlfGroup> {
}
