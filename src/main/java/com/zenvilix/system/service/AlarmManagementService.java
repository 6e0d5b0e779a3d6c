package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.AlarmManagement;

public interface AlarmManagementService extends IService<AlarmManagement> {
    /**
     * 删除该告警编号的全部告警
     */
    boolean deleteAlarmManagementByAlamId(Long alarmId);
}
