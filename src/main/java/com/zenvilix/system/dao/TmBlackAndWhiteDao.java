/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmBlackAndWhite rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmBlackAndWhite;

public interface TmBlackAndWhiteDao extends BaseMapper<TmBlackAndWhite> {
}
