/*
 * MyBatis-Plus mapper for PsTransports rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.PsTransports;

public interface PsTransportsDao extends BaseMapper<PsTransports> {
}
