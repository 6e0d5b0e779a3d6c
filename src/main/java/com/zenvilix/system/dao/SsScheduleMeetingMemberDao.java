/*
 * MyBatis-Plus mapper for SsScheduleMeetingMember rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SsScheduleMeetingMember;

public interface SsScheduleMeetingMemberDao extends BaseMapper<SsScheduleMeetingMember> {
}
