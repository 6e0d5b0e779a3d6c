/*
 * MyBatis-Plus mapper for GsVms rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsVms;

public interface GsVmsDao extends BaseMapper<GsVms> {
}
