/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmRecordingConfig rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmRecordingConfig;

public interface TmRecordingConfigDao extends BaseMapper<TmRecordingConfig> {
}
