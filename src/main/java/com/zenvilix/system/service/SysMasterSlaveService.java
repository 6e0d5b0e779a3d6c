package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysMasterSlave;

public interface SysMasterSlaveService extends IService<SysMasterSlave> {
    /**
     * 当前组网模式，未配置时为 null
     */
    SysMasterSlave getMasterSlave();
}
