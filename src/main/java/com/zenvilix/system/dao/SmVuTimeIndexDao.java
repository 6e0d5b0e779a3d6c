/*
 * MyBatis-Plus mapper for SmVuTimeIndex rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmVuTimeIndex;

public interface SmVuTimeIndexDao extends BaseMapper<SmVuTimeIndex> {
}
