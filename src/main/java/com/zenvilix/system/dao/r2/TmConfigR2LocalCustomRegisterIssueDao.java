/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD methods for
 * TmConfigR2LocalCustomRegisterIssue rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterIssue;

public interface TmConfigR2LocalCustomRegisterIssueDao extends BaseMapper<TmConfigR2LocalCustomRegisterIssue> {
}
