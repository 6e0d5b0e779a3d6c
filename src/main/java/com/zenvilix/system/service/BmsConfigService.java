/*
 * Billing system configuration service. pingBms reports failure only by throwing, and returns
 * nothing on success.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.model.BmsConfig;

import java.io.IOException;

public interface BmsConfigService extends IService<BmsConfig> {
    /**
     * 测试能否连上计费系统（TCP 连接 ip:port），连不上时抛出异常
     */
    void pingBms(BmsConfig bmsConfig) throws IOException;
}
