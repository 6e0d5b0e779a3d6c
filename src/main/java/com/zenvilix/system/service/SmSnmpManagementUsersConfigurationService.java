/*
 * SNMP management users: inherited MyBatis-Plus CRUD plus one upsert that keeps user names unique
 * and a removal by id list.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmSnmpManagementUsersConfiguration;

import java.util.List;

public interface SmSnmpManagementUsersConfigurationService extends IService<SmSnmpManagementUsersConfiguration> {
    /**
     * 有 id 时修改，否则新增；用户名被其他用户占用时不保存
     */
    boolean addOrUpdateUsers(SmSnmpManagementUsersConfiguration user);

    boolean removeUsers(List<Long> ids);
}
