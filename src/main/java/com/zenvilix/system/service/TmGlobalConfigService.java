/*
 * Global settings held in a single row; both declared calls address that row rather than one
 * chosen by id.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmGlobalConfig;

public interface TmGlobalConfigService extends IService<TmGlobalConfig> {
    /**
     * 全局配置（单行）
     */
    TmGlobalConfig getGlobalConfig();

    /**
     * 修改全局配置（单行，忽略请求中的 id）
     */
    boolean updateGlobalConfig(TmGlobalConfig config);
}
