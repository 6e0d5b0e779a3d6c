/*
 * MyBatis-Plus mapper for BmsConfig rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.model.BmsConfig;

public interface BmsConfigDao extends BaseMapper<BmsConfig> {
}
