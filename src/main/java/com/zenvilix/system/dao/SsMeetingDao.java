/*
 * MyBatis-Plus mapper for SsMeeting rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SsMeeting;

public interface SsMeetingDao extends BaseMapper<SsMeeting> {
}
