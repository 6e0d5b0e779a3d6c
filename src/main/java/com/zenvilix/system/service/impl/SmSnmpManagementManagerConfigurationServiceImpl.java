/*
 * Provides the stock MyBatis-Plus persistence operations for SNMP manager configuration records
 * behind its service interface, with no extra rules or checks.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmSnmpManagementManagerConfigurationDao;
import com.zenvilix.system.entity.SmSnmpManagementManagerConfiguration;
import com.zenvilix.system.service.SmSnmpManagementManagerConfigurationService;

import org.springframework.stereotype.Service;

@Service
public class SmSnmpManagementManagerConfigurationServiceImpl extends ServiceImpl<SmSnmpManagementManagerConfigurationDao, SmSnmpManagementManagerConfiguration> implements SmSnmpManagementManagerConfigurationService {
}
