/*
 * MyBatis-Plus mapper for GsSoftConsoleGroupMember rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;

public interface GsSoftConsoleGroupMemberDao extends BaseMapper<GsSoftConsoleGroupMember> {
}
