/*
 * Provides generic CRUD for PBX group user rows, plus lookup of the rows in several group numbers
 * and of one group's users together with their numbers.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmPbxGroupConfig;
import com.zenvilix.system.model.pbxGroup.QueryUmPbxGroupConfig;

import java.util.List;

public interface IUmPbxGroupConfigService extends IService<UmPbxGroupConfig> {
    /** 在这些小交群组号中的用户配置 */
    List<UmPbxGroupConfig> getUmPbxGroupConfigByIds(List<Long> groupNumbers);

    /** 小交群中的用户及其号码 */
    List<QueryUmPbxGroupConfig> queryPbxGroupNumber(Long groupNumber);
}
