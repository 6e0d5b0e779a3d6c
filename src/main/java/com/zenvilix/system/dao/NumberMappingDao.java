/*
 * MyBatis-Plus mapper for NumberMapping rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.NumberMapping;

public interface NumberMappingDao extends BaseMapper<NumberMapping> {
}
