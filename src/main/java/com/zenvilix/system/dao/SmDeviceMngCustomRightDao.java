/*
 * MyBatis-Plus mapper for SmDeviceMngCustomRight rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmDeviceMngCustomRight;

public interface SmDeviceMngCustomRightDao extends BaseMapper<SmDeviceMngCustomRight> {
}
