/*
 * Lists, deletes selected and clears system call log rows.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysCallLogDao;
import com.zenvilix.system.entity.SysCallLog;
import com.zenvilix.system.service.SysCallLogService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysCallLogServiceImpl extends ServiceImpl<SysCallLogDao, SysCallLog> implements SysCallLogService {
    @Override
    public List<SysCallLog> getSysCallLogs(SysCallLog sysCallLog) {
        // Filtering is done by the DAO's selectSysCallLogs query, with the given log as the
        // criteria.
        return baseMapper.selectSysCallLogs(sysCallLog);
    }

    @Override
    public boolean removeSysCallLogByIds(List<Long> ids) {
        return removeByIds(ids);
    }

    @Override
    public boolean removeSysCallLogAll() {
        // A null wrapper deletes every row, and true is returned even when the table was already
        // empty.
        baseMapper.delete(null);
        return true;
    }
}
