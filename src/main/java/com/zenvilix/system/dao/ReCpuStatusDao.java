/*
 * MyBatis-Plus mapper for ReCpuStatus rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ReCpuStatus;

public interface ReCpuStatusDao extends BaseMapper<ReCpuStatus> {
}
