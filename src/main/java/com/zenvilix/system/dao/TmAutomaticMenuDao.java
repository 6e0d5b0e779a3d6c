/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmAutomaticMenu rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmAutomaticMenu;

public interface TmAutomaticMenuDao extends BaseMapper<TmAutomaticMenu> {
}
