/*
 * MyBatis-Plus mapper for GsHuntGroupMember rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsHuntGroupMember;

public interface GsHuntGroupMemberDao extends BaseMapper<GsHuntGroupMember> {
}
