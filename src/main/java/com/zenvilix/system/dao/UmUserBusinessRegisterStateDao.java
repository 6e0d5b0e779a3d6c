/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmUserBusinessRegisterState rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmUserBusinessRegisterState;

public interface UmUserBusinessRegisterStateDao extends BaseMapper<UmUserBusinessRegisterState> {
}
