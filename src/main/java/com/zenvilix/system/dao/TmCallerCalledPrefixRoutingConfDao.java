/*
 * MyBatis-Plus mapper with only the inherited BaseMapper CRUD methods for
 * TmCallerCalledPrefixRoutingConf rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;

public interface TmCallerCalledPrefixRoutingConfDao extends BaseMapper<TmCallerCalledPrefixRoutingConf> {
}
