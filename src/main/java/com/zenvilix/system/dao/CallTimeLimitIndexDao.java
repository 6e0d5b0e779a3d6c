/*
 * MyBatis-Plus mapper for CallTimeLimitIndex rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.CallTimeLimitIndex;

public interface CallTimeLimitIndexDao extends BaseMapper<CallTimeLimitIndex> {
}
