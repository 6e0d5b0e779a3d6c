/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for VoiceManagement rows.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.model.VoiceManagement;

public interface VoiceManagementDao extends BaseMapper<VoiceManagement> {
}
