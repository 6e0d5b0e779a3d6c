/*
 * MyBatis-Plus mapper for LocalNumber rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.LocalNumber;

public interface LocalNumberDao extends BaseMapper<LocalNumber> {
}
