/*
 * Looks up PBX group configurations by a list of group numbers, and delegates a per-group detail
 * query to a custom mapper method.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmPbxGroupConfigDao;
import com.zenvilix.system.entity.UmPbxGroupConfig;
import com.zenvilix.system.model.pbxGroup.QueryUmPbxGroupConfig;
import com.zenvilix.system.service.IUmPbxGroupConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UmPbxGroupConfigServiceImpl extends ServiceImpl<UmPbxGroupConfigDao, UmPbxGroupConfig> implements IUmPbxGroupConfigService {
    @Override
    public List<UmPbxGroupConfig> getUmPbxGroupConfigByIds(List<Long> groupNumbers) {
        // Matches the group number column rather than the primary key; a config is returned when
        // its group number is in the list.
        return list(new LambdaQueryWrapper<UmPbxGroupConfig>().in(UmPbxGroupConfig::getGroupNumber, groupNumbers));
    }

    @Override
    public List<QueryUmPbxGroupConfig> queryPbxGroupNumber(Long groupNumber) {
        return baseMapper.queryPbxGroupNumber(groupNumber);
    }
}
