/*
 * Reads and sets the call-log switch, whose state is passed as a String rather than a boolean.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysLogSwitch;

public interface SysLogSwitchService extends IService<SysLogSwitch> {
    /**
     * 呼叫日志开关的状态
     */
    String getSysLogSwitchById();

    void updateSysLogSwitchStatusById(String state);
}
