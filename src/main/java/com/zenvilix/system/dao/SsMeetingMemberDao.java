/*
 * MyBatis-Plus mapper for SsMeetingMember rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SsMeetingMember;

public interface SsMeetingMemberDao extends BaseMapper<SsMeetingMember> {
}
