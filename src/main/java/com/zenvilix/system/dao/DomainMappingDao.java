/*
 * MyBatis-Plus mapper for DomainMapping rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.model.DomainMapping;

public interface DomainMappingDao extends BaseMapper<DomainMapping> {
}
