/*
 * MyBatis-Plus mapper for AlarmManagement rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.AlarmManagement;

public interface AlarmManagementDao extends BaseMapper<AlarmManagement> {
}
