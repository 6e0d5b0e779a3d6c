/*
 * Offers only generic MyBatis-Plus CRUD for GlsMeetingConfiguration rows, with no added methods.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GlsMeetingConfiguration;

public interface IGlsMeetingConfigurationService extends IService<GlsMeetingConfiguration> {
}
