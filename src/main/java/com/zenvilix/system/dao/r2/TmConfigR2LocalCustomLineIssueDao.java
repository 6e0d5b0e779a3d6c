/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigR2LocalCustomLineIssue
 * rows.
 */
package com.zenvilix.system.dao.r2;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineIssue;

public interface TmConfigR2LocalCustomLineIssueDao extends BaseMapper<TmConfigR2LocalCustomLineIssue> {
}
