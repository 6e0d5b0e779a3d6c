/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmPbxGroupNumber rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmPbxGroupNumber;

public interface UmPbxGroupNumberDao extends BaseMapper<UmPbxGroupNumber> {
}
