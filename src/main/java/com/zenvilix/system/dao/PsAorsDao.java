/*
 * MyBatis-Plus mapper for PsAors rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.PsAors;

public interface PsAorsDao extends BaseMapper<PsAors> {
}
