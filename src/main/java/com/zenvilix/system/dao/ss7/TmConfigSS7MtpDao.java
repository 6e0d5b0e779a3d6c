/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for TmConfigSS7Mtp rows.
 */
package com.zenvilix.system.dao.ss7;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ss7.TmConfigSS7Mtp;

public interface TmConfigSS7MtpDao extends BaseMapper<TmConfigSS7Mtp> {
}
