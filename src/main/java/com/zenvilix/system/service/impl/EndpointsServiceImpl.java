package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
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

    /** 终端的传输方式 */
    private static final String TLS = "transport-tls";
    private static final String UDP = "transport-udp";

    @Override
    public boolean tlsStatus() {
        return count(new LambdaQueryWrapper<Endpoints>().eq(Endpoints::getTransport, TLS)) > 0;
    }

    @Override
    public boolean openTLS() {
        return update(new LambdaUpdateWrapper<Endpoints>().set(Endpoints::getTransport, TLS));
    }

    @Override
    public boolean closeTLS() {
        return update(new LambdaUpdateWrapper<Endpoints>().set(Endpoints::getTransport, UDP).eq(Endpoints::getTransport, TLS));
    }
}
