/*
 * Gives generic CRUD for meeting configuration rows, all inherited from the MyBatis-Plus
 * ServiceImpl, with no methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GlsMeetingConfigurationDao;
import com.zenvilix.system.entity.GlsMeetingConfiguration;
import com.zenvilix.system.service.IGlsMeetingConfigurationService;

import org.springframework.stereotype.Service;

@Service
public class GlsMeetingConfigurationServiceImpl extends ServiceImpl<GlsMeetingConfigurationDao, GlsMeetingConfiguration> implements IGlsMeetingConfigurationService {
}
