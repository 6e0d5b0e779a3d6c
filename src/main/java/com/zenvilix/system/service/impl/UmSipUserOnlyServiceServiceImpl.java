/*
 * Saves a user's one-number-service terminal bindings. Each binding is stamped with the user's
 * device id, and a default row that binds the device to itself is created if missing. Deletion by
 * id never removes that default row.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.SipUserOnlyServiceEnum;
import com.zenvilix.system.dao.SipUserDao;
import com.zenvilix.system.dao.UmSipUserOnlyServiceDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserOnlyService;
import com.zenvilix.system.service.IUmSipUserOnlyServiceService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 一号通：用户（设备ID）绑定的终端；绑定本机的记录为默认记录
 */
@Service
public class UmSipUserOnlyServiceServiceImpl extends ServiceImpl<UmSipUserOnlyServiceDao, UmSipUserOnlyService> implements IUmSipUserOnlyServiceService {
    @Autowired
    private SipUserDao sipUserDao;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult saveOnlyServiceData(SipUser sipUser, List<UmSipUserOnlyService> onlyServices) {
        // The device id is read from the database by the user's id rather than taken from the
        // argument.
        String deviceId = sipUserDao.selectById(sipUser.getId()).getDeviceId();
        // Copying the list keeps the added default row out of the caller's list, but the entries
        // themselves are shared and get their device id set.
        List<UmSipUserOnlyService> rows = new ArrayList<>(onlyServices);
        rows.forEach(item -> item.setDeviceId(deviceId));
        // The default row is the one whose terminal number equals the device id; it is added only
        // when none is stored yet.
        if (count(new LambdaQueryWrapper<UmSipUserOnlyService>().eq(UmSipUserOnlyService::getDeviceId, deviceId)
                .eq(UmSipUserOnlyService::getTerminalNumber, deviceId)) == 0) {
            UmSipUserOnlyService own = new UmSipUserOnlyService();
            own.setDeviceId(deviceId);
            own.setTerminalNumber(deviceId);
            own.setBoundTerminalAttributes(SipUserOnlyServiceEnum.BOUND_TERMINAL_ATTRIBUTES_INTRA.getCode());
            own.setValidityPeriod(SipUserOnlyServiceEnum.VALIDITY_PERIOD_DEFAULT.getCode());
            rows.add(own);
        }
        // Entries without an id are inserted; entries with one are updated, or inserted when no
        // such row exists.
        saveOrUpdateBatch(rows);
        return AjaxResult.success();
    }

    @Override
    public int deleteOnlyServiceDataExceptDefault(List<Long> ids) {
        // The raw SQL condition spares rows whose terminal number equals the device id, so the
        // default binding survives even when its id is listed. Returns the number of rows deleted.
        return baseMapper.delete(new LambdaQueryWrapper<UmSipUserOnlyService>().in(UmSipUserOnlyService::getId, ids)
                .apply("terminal_number <> device_id"));
    }
}
