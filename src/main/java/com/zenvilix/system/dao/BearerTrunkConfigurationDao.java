/*
 * MyBatis-Plus mapper for BearerTrunkConfiguration rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.BearerTrunkConfiguration;

public interface BearerTrunkConfigurationDao extends BaseMapper<BearerTrunkConfiguration> {
}
