/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserSecretary rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserSecretary;

public interface UmSipUserSecretaryDao extends BaseMapper<UmSipUserSecretary> {
}
