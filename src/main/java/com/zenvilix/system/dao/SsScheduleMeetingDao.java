/*
 * MyBatis-Plus mapper for SsScheduleMeeting rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SsScheduleMeeting;

public interface SsScheduleMeetingDao extends BaseMapper<SsScheduleMeeting> {
}
