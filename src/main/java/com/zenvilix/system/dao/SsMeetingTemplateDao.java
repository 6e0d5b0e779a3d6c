/*
 * MyBatis-Plus mapper for SsMeetingTemplate rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SsMeetingTemplate;

public interface SsMeetingTemplateDao extends BaseMapper<SsMeetingTemplate> {
}
