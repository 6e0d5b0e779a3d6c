/*
 * MyBatis-Plus mapper for SmScriptManage rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmScriptManage;

public interface SmScriptManageDao extends BaseMapper<SmScriptManage> {
}
