/*
 * MyBatis-Plus mapper for QueueMembers rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.QueueMembers;

public interface QueueMembersDao extends BaseMapper<QueueMembers> {
}
