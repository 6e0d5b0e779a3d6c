/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmUserAbbreviatedDialing rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmUserAbbreviatedDialing;

public interface UmUserAbbreviatedDialingDao extends BaseMapper<UmUserAbbreviatedDialing> {
}
