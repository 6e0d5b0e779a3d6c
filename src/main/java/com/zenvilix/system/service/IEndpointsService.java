package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Endpoints;

public interface IEndpointsService extends IService<Endpoints> {
    /** 终端的配置（设备ID为键），无终端时为 null */
    Endpoints queryById(String id);
}
