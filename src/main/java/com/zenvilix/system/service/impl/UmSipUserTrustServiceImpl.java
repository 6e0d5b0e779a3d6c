/*
 * Creates trust relations from the logged-in SIP user to a list of numbers, and pages a user's
 * trust entries. Both sides are resolved from number to SIP user, and each relation stores the two
 * device ids.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.dao.UmSipUserTrustDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserTrust;
import com.zenvilix.system.model.CreateSipUserTrust;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserTrustService;
import com.zenvilix.system.vo.UmSipUserTrustVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UmSipUserTrustServiceImpl extends ServiceImpl<UmSipUserTrustDao, UmSipUserTrust> implements IUmSipUserTrustService {
    @Autowired
    private ISipUserService sipUserService;

    @Override
    public boolean createTrusts(LoginUser loginUser, CreateSipUserTrust createSipUserTrust) {
        // The owner is looked up by the login username, which serves as the SIP number.
        SipUser owner = sipUserService.getSipUserByNumber(loginUser.getUsername());
        List<UmSipUserTrust> trusts = new ArrayList<>();
        for (String number : createSipUserTrust.getNumbers()) {
            SipUser trusted = sipUserService.getSipUserByNumber(number);
            // An unknown owner or any unknown number returns false before anything is saved,
            // because rows are only collected until the loop ends.
            if (owner == null || trusted == null) {
                return false;
            }
            UmSipUserTrust trust = new UmSipUserTrust();
            trust.setDeviceId(owner.getDeviceId());
            trust.setTrustDeviceId(trusted.getDeviceId());
            trusts.add(trust);
        }
        return saveBatch(trusts);
    }

    @Override
    public Page<UmSipUserTrustVO> pageList(Page<UmSipUserTrustVO> page, String deviceId) {
        // Paging and the device id filter are handled by a custom mapper query that returns view
        // objects.
        return baseMapper.pageList(page, deviceId);
    }
}
