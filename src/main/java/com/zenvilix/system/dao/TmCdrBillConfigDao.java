/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmCdrBillConfig rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmCdrBillConfig;

public interface TmCdrBillConfigDao extends BaseMapper<TmCdrBillConfig> {
}
