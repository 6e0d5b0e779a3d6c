/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmFailureProcessingIndex rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmFailureProcessingIndex;

public interface TmFailureProcessingIndexDao extends BaseMapper<TmFailureProcessingIndex> {
}
