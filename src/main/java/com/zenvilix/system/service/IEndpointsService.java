package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Endpoints;

public interface IEndpointsService extends IService<Endpoints> {
}
