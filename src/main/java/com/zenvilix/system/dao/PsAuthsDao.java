/*
 * MyBatis-Plus mapper for PsAuths rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.PsAuths;

public interface PsAuthsDao extends BaseMapper<PsAuths> {
}
