/*
 * Keeps the global configuration as one table row with the fixed id held in ID; reads fetch that
 * row and writes are forced onto it.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmGlobalConfigDao;
import com.zenvilix.system.entity.TmGlobalConfig;
import com.zenvilix.system.service.TmGlobalConfigService;

import org.springframework.stereotype.Service;

@Service
public class TmGlobalConfigServiceImpl extends ServiceImpl<TmGlobalConfigDao, TmGlobalConfig> implements TmGlobalConfigService {
    /** 全局配置所在行 */
    private static final Long ID = 1L;

    @Override
    public TmGlobalConfig getGlobalConfig() {
        return getById(ID);
    }

    @Override
    public boolean updateGlobalConfig(TmGlobalConfig config) {
        // Overwrites any id the caller set, so saveOrUpdate updates row 1, or falls back to an
        // insert when it is absent.
        config.setId(ID);
        return saveOrUpdate(config);
    }
}
