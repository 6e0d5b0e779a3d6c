/*
 * MyBatis-Plus mapper for GsPagingGroupMember rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsPagingGroupMember;

public interface GsPagingGroupMemberDao extends BaseMapper<GsPagingGroupMember> {
}
