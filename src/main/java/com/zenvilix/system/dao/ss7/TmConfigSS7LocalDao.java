/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSS7Local rows.
 */
package com.zenvilix.system.dao.ss7;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ss7.TmConfigSS7Local;

public interface TmConfigSS7LocalDao extends BaseMapper<TmConfigSS7Local> {
}
