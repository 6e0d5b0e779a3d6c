/*
 * MyBatis-Plus mapper for E1 rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.E1;

public interface E1Dao extends BaseMapper<E1> {
}
