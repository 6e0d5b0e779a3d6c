/*
 * Stores BMS configuration rows through the generic service and checks whether a configured BMS
 * host accepts a TCP connection.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.BmsConfigDao;
import com.zenvilix.system.model.BmsConfig;
import com.zenvilix.system.service.BmsConfigService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.springframework.stereotype.Service;

@Service
public class BmsConfigServiceImpl extends ServiceImpl<BmsConfigDao, BmsConfig> implements BmsConfigService {
    /** 连接超时（毫秒） */
    private static final int TIMEOUT = 3000;

    @Override
    public void pingBms(BmsConfig bmsConfig) throws IOException {
        // Try-with-resources opens a socket and closes it again, even when connect fails. Success
        // shows as a normal return; a refused or unreachable host, or no answer within the 3000 ms
        // timeout, comes back to the caller as an IOException.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(bmsConfig.getIp(), bmsConfig.getPort()), TIMEOUT);
        }
    }
}
