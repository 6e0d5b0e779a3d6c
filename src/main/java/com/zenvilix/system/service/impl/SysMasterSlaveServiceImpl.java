package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysMasterSlaveDao;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.service.SysMasterSlaveService;

import org.springframework.stereotype.Service;

@Service
public class SysMasterSlaveServiceImpl extends ServiceImpl<SysMasterSlaveDao, SysMasterSlave>
        implements SysMasterSlaveService {
    @Override
    public SysMasterSlave getMasterSlave() {
        return getOne(new LambdaQueryWrapper<SysMasterSlave>().orderByAsc(SysMasterSlave::getId).last("limit 1"));
    }
}
