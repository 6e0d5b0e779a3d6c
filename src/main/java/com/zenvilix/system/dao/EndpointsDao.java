/*
 * MyBatis-Plus mapper for Endpoints rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.Endpoints;

public interface EndpointsDao extends BaseMapper<Endpoints> {
}
