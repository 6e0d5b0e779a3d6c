/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSS7 rows.
 */
package com.zenvilix.system.dao.ss7;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ss7.TmConfigSS7;

public interface TmConfigSS7Dao extends BaseMapper<TmConfigSS7> {
}
