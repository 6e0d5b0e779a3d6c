/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD methods for
 * TmConfigR2LocalCustomRegisterReport rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterReport;

public interface TmConfigR2LocalCustomRegisterReportDao extends BaseMapper<TmConfigR2LocalCustomRegisterReport> {
}
