/*
 * Inherited MyBatis-Plus CRUD for SNMP management manager settings, with no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmSnmpManagementManagerConfiguration;

public interface SmSnmpManagementManagerConfigurationService extends IService<SmSnmpManagementManagerConfiguration> {
}
