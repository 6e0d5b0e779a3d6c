package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Endpoints;

import java.util.Collection;

/**
 * Endpoints are keyed by device ID strings. The TLS status is worked out from the endpoints'
 * transports, not stored as a separate switch.
 */
public interface IEndpointsService extends IService<Endpoints> {
    /** 终端的配置（设备ID为键），无终端时为 null */
    Endpoints queryById(String id);

    /**
     * TLS 是否开启：有终端使用 TLS 传输
     */
    boolean tlsStatus();

    /**
     * 开启 TLS：全部终端改用 TLS 传输
     */
    boolean openTLS();

    /**
     * 关闭 TLS：使用 TLS 传输的终端改回 UDP
     */
    boolean closeTLS();

    /**
     * 新增终端及其认证（用户名即终端ID）与注册地址
     */
    void createEndpoint(Endpoints endpoints, String password);

    /**
     * 删除终端及其认证与注册地址
     */
    void deleteEndpoints(Collection<String> ids);
}
