/*
 * Reads and writes the status of the call log switch, which is kept in the row with id 1 of the
 * switch table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysLogSwitchDao;
import com.zenvilix.system.entity.SysLogSwitch;
import com.zenvilix.system.service.SysLogSwitchService;

import org.springframework.stereotype.Service;

@Service
public class SysLogSwitchServiceImpl extends ServiceImpl<SysLogSwitchDao, SysLogSwitch> implements SysLogSwitchService {
    /** 开关所在行 */
    private static final Long CALL_LOG_SWITCH_ID = 1L;

    @Override
    public String getSysLogSwitchById() {
        return getById(CALL_LOG_SWITCH_ID).getStatus();
    }

    @Override
    public void updateSysLogSwitchStatusById(String state) {
        // Updates that row by id with the new state.
        updateById(new SysLogSwitch(CALL_LOG_SWITCH_ID, state));
    }
}
