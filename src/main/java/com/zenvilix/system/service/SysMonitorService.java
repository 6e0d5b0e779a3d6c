/*
 * Read access to stored system monitor samples, selected either by count or by a fixed 24-hour
 * window.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysMonitor;

import java.util.List;

public interface SysMonitorService extends IService<SysMonitor> {
    /**
     * 最近 lines 个采样，旧的在前
     */
    List<SysMonitor> lastToLine(int lines);

    /**
     * 最近 24 小时的采样，旧的在前
     */
    List<SysMonitor> get24HourSysMonitor();
}
