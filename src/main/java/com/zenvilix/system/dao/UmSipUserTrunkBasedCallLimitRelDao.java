/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for UmSipUserTrunkBasedCallLimitRel
 * rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmSipUserTrunkBasedCallLimitRel;

public interface UmSipUserTrunkBasedCallLimitRelDao extends BaseMapper<UmSipUserTrunkBasedCallLimitRel> {
}
