/*
 * MyBatis-Plus mapper for Hotline rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.Hotline;

public interface HotlineDao extends BaseMapper<Hotline> {
}
