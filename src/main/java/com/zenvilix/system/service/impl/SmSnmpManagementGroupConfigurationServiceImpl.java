/*
 * Manages SNMP groups under two rules: group names stay unique when added, and deleting groups
 * also deletes the users that refer to them by group name. Users are reached through the injected
 * users service. Removal runs in one transaction, so a failure undoes both deletions.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmSnmpManagementGroupConfigurationDao;
import com.zenvilix.system.entity.SmSnmpManagementGroupConfiguration;
import com.zenvilix.system.entity.SmSnmpManagementUsersConfiguration;
import com.zenvilix.system.service.SmSnmpManagementGroupConfigurationService;
import com.zenvilix.system.service.SmSnmpManagementUsersConfigurationService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SmSnmpManagementGroupConfigurationServiceImpl extends ServiceImpl<SmSnmpManagementGroupConfigurationDao, SmSnmpManagementGroupConfiguration> implements SmSnmpManagementGroupConfigurationService {
    private final SmSnmpManagementUsersConfigurationService usersService;

    public SmSnmpManagementGroupConfigurationServiceImpl(SmSnmpManagementUsersConfigurationService usersService) {
        this.usersService = usersService;
    }

    @Override
    public boolean addGroup(SmSnmpManagementGroupConfiguration group) {
        // A name that is already stored returns false and nothing is saved; the check and the
        // insert are separate queries.
        if (count(new LambdaQueryWrapper<SmSnmpManagementGroupConfiguration>()
                .eq(SmSnmpManagementGroupConfiguration::getGroupName, group.getGroupName())) > 0) {
            return false;
        }
        return save(group);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeGroup(List<Long> ids) {
        // Names are collected before the groups are deleted, because users link to a group by its
        // name and not by its id.
        List<String> names = listByIds(ids).stream().map(SmSnmpManagementGroupConfiguration::getGroupName).collect(Collectors.toList());
        // When no group matches the ids, no user delete is sent.
        if (!names.isEmpty()) {
            usersService.remove(new LambdaQueryWrapper<SmSnmpManagementUsersConfiguration>().in(SmSnmpManagementUsersConfiguration::getGroupName, names));
        }
        return removeByIds(ids);
    }
}
