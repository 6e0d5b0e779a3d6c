/*
 * MyBatis-Plus mapper for GlsMeetingConfiguration rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GlsMeetingConfiguration;

public interface GlsMeetingConfigurationDao extends BaseMapper<GlsMeetingConfiguration> {
}
