/*
 * Adds one lookup to the standard MyBatis-Plus operations: it returns every secretary row stored
 * for a device id, matched exactly on the device id column. An id with no rows yields an empty
 * list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserSecretaryDao;
import com.zenvilix.system.entity.UmSipUserSecretary;
import com.zenvilix.system.service.IUmSipUserSecretaryService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserSecretaryServiceImpl extends ServiceImpl<UmSipUserSecretaryDao, UmSipUserSecretary>
        implements IUmSipUserSecretaryService {
    @Override
    public List<UmSipUserSecretary> getSecretariesByDeviceId(String deviceId) {
        return list(new LambdaQueryWrapper<UmSipUserSecretary>().eq(UmSipUserSecretary::getDeviceId, deviceId));
    }
}
