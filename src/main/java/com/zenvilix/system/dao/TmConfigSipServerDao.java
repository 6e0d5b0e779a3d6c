/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSipServer rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmConfigSipServer;

public interface TmConfigSipServerDao extends BaseMapper<TmConfigSipServer> {
}
