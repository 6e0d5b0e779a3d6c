/*
 * SNMP management user groups: inherited MyBatis-Plus CRUD plus a name-checked add and a removal
 * by id list that also drops the groups' users.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmSnmpManagementGroupConfiguration;

import java.util.List;

public interface SmSnmpManagementGroupConfigurationService extends IService<SmSnmpManagementGroupConfiguration> {
    /**
     * 新增用户组，组名已存在时不新增
     */
    boolean addGroup(SmSnmpManagementGroupConfiguration group);

    /**
     * 删除用户组及组内的用户
     */
    boolean removeGroup(List<Long> ids);
}
