/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmNumberChangeIndex rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmNumberChangeIndex;

public interface TmNumberChangeIndexDao extends BaseMapper<TmNumberChangeIndex> {
}
