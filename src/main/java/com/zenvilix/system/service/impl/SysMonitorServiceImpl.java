/*
 * Reads system monitor samples, either the latest given number of them in time order or all of
 * those from the last 24 hours.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysMonitorDao;
import com.zenvilix.system.entity.SysMonitor;
import com.zenvilix.system.service.SysMonitorService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysMonitorServiceImpl extends ServiceImpl<SysMonitorDao, SysMonitor> implements SysMonitorService {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @Override
    public List<SysMonitor> lastToLine(int lines) {
        // The third argument turns off the count query, since only the records are used.
        Page<SysMonitor> page = new Page<>(1, lines, false);
        List<SysMonitor> list = page(page, new LambdaQueryWrapper<SysMonitor>().orderByDesc(SysMonitor::getId)).getRecords();
        Collections.reverse(list);
        return list;
    }

    @Override
    public List<SysMonitor> get24HourSysMonitor() {
        // sampleTime is compared with the current time in epoch milliseconds.
        return list(new LambdaQueryWrapper<SysMonitor>()
                .ge(SysMonitor::getSampleTime, System.currentTimeMillis() - ONE_DAY).orderByAsc(SysMonitor::getId));
    }
}
