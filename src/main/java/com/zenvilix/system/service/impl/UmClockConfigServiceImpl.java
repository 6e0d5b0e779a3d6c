/*
 * Turns a user's simple clock on or off. withClock loads the SIP user and adds the clock code to
 * its simple business array, and the conflict chain judges that array before updateClock saves the
 * device's clock time and repeat days. closeClock deletes the device's clock rows and drops the
 * code. Both writes end in setSimpleBusiness, which stores only the user's business array.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.dao.UmClockConfigDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmClockConfig;
import com.zenvilix.system.handler.SipUserBusinessConflictResponsibilityChain;
import com.zenvilix.system.model.sip.ModifySip;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.UmClockConfigService;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 闹钟业务：配置行与用户的闹钟简单业务
 */
@Service
public class UmClockConfigServiceImpl extends ServiceImpl<UmClockConfigDao, UmClockConfig> implements UmClockConfigService {
    /**
     * Marks the clock in a user's simple business array.
     */
    private static final String CLOCK = SipUserBusinessEnum.SIMPLE_CLOCK.getCode();

    @Autowired
    private ISipUserService sipUserService;

    @Autowired
    private SipUserBusinessConflictResponsibilityChain conflictChain;

    /**
     * 开启闹钟后的用户，无此用户时为 null
     */
    private SipUser withClock(Long sipId) {
        SipUser sipUser = sipId == null ? null : sipUserService.getById(sipId);
        // ArrayUtils treats a null array as empty, so a user with no business gets a one-element
        // array, and the code is never added twice.
        if (sipUser != null && !ArrayUtils.contains(sipUser.getSimpleBusiness(), CLOCK)) {
            sipUser.setSimpleBusiness(ArrayUtils.add(sipUser.getSimpleBusiness(), CLOCK));
        }
        return sipUser;
    }

    @Override
    public boolean checkBusinessConflictOfClock(Long sipId) {
        SipUser sipUser = withClock(sipId);
        return sipUser != null && conflictChain.handle(sipUser);
    }

    @Override
    public UmClockConfig getClockDetails(String deviceId) {
        return getOne(new LambdaQueryWrapper<UmClockConfig>().eq(UmClockConfig::getDeviceId, deviceId).last("limit 1"));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateClock(ModifySip modifySip) {
        SipUser sipUser = withClock(modifySip.getId());
        // The chain sees the array with the clock already included, and the update goes ahead only
        // when it returns true.
        if (sipUser == null || !conflictChain.handle(sipUser)) {
            return false;
        }
        UmClockConfig config = getClockDetails(sipUser.getDeviceId());
        if (config == null) {
            config = new UmClockConfig();
            config.setDeviceId(sipUser.getDeviceId());
        }
        config.setClockTime(modifySip.getClockTime());
        config.setRepeatDays(modifySip.getRepeatDays());
        // If saving the config returns false, the user row is not touched. A false result alone
        // does not roll back the transaction; only an exception does.
        return saveOrUpdate(config) && setSimpleBusiness(sipUser);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean closeClock(Long sipId) {
        SipUser sipUser = sipId == null ? null : sipUserService.getById(sipId);
        if (sipUser == null) {
            return false;
        }
        remove(new LambdaQueryWrapper<UmClockConfig>().eq(UmClockConfig::getDeviceId, sipUser.getDeviceId()));
        sipUser.setSimpleBusiness(ArrayUtils.removeElement(sipUser.getSimpleBusiness(), CLOCK));
        return setSimpleBusiness(sipUser);
    }

    private boolean setSimpleBusiness(SipUser sipUser) {
        SipUser update = new SipUser();
        update.setId(sipUser.getId());
        // Only the id and the array are set on a fresh entity, so the loaded user's other fields
        // are not written back. A null array becomes empty because MyBatis-Plus leaves null fields
        // out of updateById by default, and the column would otherwise keep the clock.
        update.setSimpleBusiness(sipUser.getSimpleBusiness() == null ? new String[0] : sipUser.getSimpleBusiness());
        return sipUserService.updateById(update);
    }
}
