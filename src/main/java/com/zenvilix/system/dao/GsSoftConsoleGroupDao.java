/*
 * MyBatis-Plus mapper for GsSoftConsoleGroup rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsSoftConsoleGroup;

public interface GsSoftConsoleGroupDao extends BaseMapper<GsSoftConsoleGroup> {
}
