/*
 * MyBatis-Plus mapper for GsPagingGroupInitiators rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsPagingGroupInitiators;

public interface GsPagingGroupInitiatorsDao extends BaseMapper<GsPagingGroupInitiators> {
}
