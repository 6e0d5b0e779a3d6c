/*
 * addSecret stores a secret only for a device id that has none yet, and getByDeviceId reads back
 * the first secret for a device id.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SipUserSecretDao;
import com.zenvilix.system.entity.SipUserSecret;
import com.zenvilix.system.service.SipUserSecretService;

import org.springframework.stereotype.Service;

@Service
public class SipUserSecretServiceImpl extends ServiceImpl<SipUserSecretDao, SipUserSecret> implements SipUserSecretService {
    @Override
    public SipUserSecret getByDeviceId(String deviceId) {
        // limit 1 keeps getOne from failing if several rows share a device id; the result is null
        // when none exist.
        return getOne(new LambdaQueryWrapper<SipUserSecret>().eq(SipUserSecret::getDeviceId, deviceId).last("limit 1"));
    }

    @Override
    public boolean addSecret(SipUserSecret sipUserSecret) {
        sipUserSecret.setId(null);
        // save runs only when no secret exists yet, and false covers both a duplicate and a failed
        // save; the id was cleared first so the row is inserted fresh.
        return getByDeviceId(sipUserSecret.getDeviceId()) == null && save(sipUserSecret);
    }
}
