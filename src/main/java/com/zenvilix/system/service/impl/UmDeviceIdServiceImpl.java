/*
 * Registers a run of device ids sharing one password in a single transaction, and rejects the
 * whole run if any id already exists.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.UmDeviceIdDao;
import com.zenvilix.system.entity.UmDeviceId;
import com.zenvilix.system.model.CreateUmDeviceId;
import com.zenvilix.system.service.IUmDeviceIdService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UmDeviceIdServiceImpl extends ServiceImpl<UmDeviceIdDao, UmDeviceId> implements IUmDeviceIdService {
    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> save(CreateUmDeviceId createUmDeviceId) {
        List<UmDeviceId> devices = new ArrayList<>();
        // Builds deviceNumber rows; the i-th row takes the id that SipUserServiceImpl.increase
        // derives from the start id and offset i.
        for (int i = 0; i < createUmDeviceId.getDeviceNumber(); i++) {
            UmDeviceId device = new UmDeviceId();
            device.setDeviceId(SipUserServiceImpl.increase(createUmDeviceId.getDeviceId(), i));
            device.setPassword(createUmDeviceId.getPassword());
            devices.add(device);
        }
        // One count over all generated ids decides the outcome: if even one is taken, nothing is
        // saved and a localized error is returned.
        if (count(new LambdaQueryWrapper<UmDeviceId>().in(UmDeviceId::getDeviceId,
                devices.stream().map(UmDeviceId::getDeviceId).collect(Collectors.toList()))) > 0) {
            return AjaxResult.error(MessageUtils.message("SipUserController.deviceId.exist"));
        }
        // saveBatch runs inside the transaction, so an exception partway through rolls back the
        // rows already inserted.
        saveBatch(devices);
        return AjaxResult.success();
    }
}
