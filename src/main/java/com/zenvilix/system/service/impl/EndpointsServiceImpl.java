package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.service.IEndpointsService;

import org.springframework.stereotype.Service;

@Service
public class EndpointsServiceImpl extends ServiceImpl<EndpointsDao, Endpoints> implements IEndpointsService {
    @Override
    public Endpoints queryById(String id) {
        return getById(id);
    }
}
