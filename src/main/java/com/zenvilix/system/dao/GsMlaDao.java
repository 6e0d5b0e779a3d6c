/*
 * MyBatis-Plus mapper for GsMla rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsMla;

public interface GsMlaDao extends BaseMapper<GsMla> {
}
