/*
 * Adds or updates SNMP users while keeping user names unique, and deletes users by id.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmSnmpManagementUsersConfigurationDao;
import com.zenvilix.system.entity.SmSnmpManagementUsersConfiguration;
import com.zenvilix.system.service.SmSnmpManagementUsersConfigurationService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SmSnmpManagementUsersConfigurationServiceImpl extends ServiceImpl<SmSnmpManagementUsersConfigurationDao, SmSnmpManagementUsersConfiguration> implements SmSnmpManagementUsersConfigurationService {
    @Override
    public boolean addOrUpdateUsers(SmSnmpManagementUsersConfiguration user) {
        // For an update, the row's own id is excluded from the check. For example, saving id 5
        // with its unchanged name counts only other rows and passes, while any other row with that
        // name gives false.
        if (count(new LambdaQueryWrapper<SmSnmpManagementUsersConfiguration>()
                .eq(SmSnmpManagementUsersConfiguration::getUserName, user.getUserName())
                .ne(user.getId() != null, SmSnmpManagementUsersConfiguration::getId, user.getId())) > 0) {
            return false;
        }
        // saveOrUpdate inserts when the id is null and otherwise updates the existing row.
        return saveOrUpdate(user);
    }

    @Override
    public boolean removeUsers(List<Long> ids) {
        return removeByIds(ids);
    }
}
