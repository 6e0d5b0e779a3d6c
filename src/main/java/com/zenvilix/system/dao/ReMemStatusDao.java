/*
 * MyBatis-Plus mapper for ReMemStatus rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ReMemStatus;

public interface ReMemStatusDao extends BaseMapper<ReMemStatus> {
}
