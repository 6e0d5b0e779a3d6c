/*
 * Call log entries: a caller/callee search whose content is translated per language, removal by id
 * list, and a parameterless removeSysCallLogAll.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysCallLog;

import java.util.List;

public interface SysCallLogService extends IService<SysCallLog> {
    /**
     * 按主叫、被叫查询，内容按 sysCallLog.lang 译出
     */
    List<SysCallLog> getSysCallLogs(SysCallLog sysCallLog);

    boolean removeSysCallLogByIds(List<Long> ids);

    boolean removeSysCallLogAll();
}
