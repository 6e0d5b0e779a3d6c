/*
 * MyBatis-Plus mapper for Acltable rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.Acltable;

public interface AcltableDao extends BaseMapper<Acltable> {
}
