/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigR2LocalCustomLineReport
 * rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineReport;

public interface TmConfigR2LocalCustomLineReportDao extends BaseMapper<TmConfigR2LocalCustomLineReport> {
}
