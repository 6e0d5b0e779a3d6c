/*
 * Reports which businesses a device has registered by reading the business column of its register
 * state rows.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmUserBusinessRegisterStateDao;
import com.zenvilix.system.entity.UmUserBusinessRegisterState;
import com.zenvilix.system.service.UmUserBusinessRegisterStateService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UmUserBusinessRegisterStateServiceImpl extends ServiceImpl<UmUserBusinessRegisterStateDao, UmUserBusinessRegisterState> implements UmUserBusinessRegisterStateService {
    @Override
    public List<String> queryRegisteredBusiness(String deviceId) {
        // Only the business column is selected. Each value is turned into a string with
        // String.valueOf, giving one element per matching row.
        return listObjs(new LambdaQueryWrapper<UmUserBusinessRegisterState>().select(UmUserBusinessRegisterState::getBusiness)
                .eq(UmUserBusinessRegisterState::getDeviceId, deviceId), String::valueOf);
    }
}
