package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.AlarmManagementDao;
import com.zenvilix.system.entity.AlarmManagement;
import com.zenvilix.system.service.AlarmManagementService;

import org.springframework.stereotype.Service;

@Service
public class AlarmManagementServiceImpl extends ServiceImpl<AlarmManagementDao, AlarmManagement> implements AlarmManagementService {
    @Override
    public boolean deleteAlarmManagementByAlamId(Long alarmId) {
        return remove(new LambdaQueryWrapper<AlarmManagement>().eq(AlarmManagement::getAlarmId, alarmId));
    }
}
