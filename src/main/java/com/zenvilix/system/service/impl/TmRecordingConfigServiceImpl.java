/*
 * Treats the recording configuration table as holding one effective row, the one with the lowest
 * id, and edits always target that row.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmRecordingConfigDao;
import com.zenvilix.system.entity.TmRecordingConfig;
import com.zenvilix.system.service.TmRecordingConfigService;

import org.springframework.stereotype.Service;

@Service
public class TmRecordingConfigServiceImpl extends ServiceImpl<TmRecordingConfigDao, TmRecordingConfig>
        implements TmRecordingConfigService {
    @Override
    public TmRecordingConfig getTmRecordingConfig() {
        // Sorting by id and appending limit 1 makes getOne see at most one row, even if several
        // exist.
        return getOne(new LambdaQueryWrapper<TmRecordingConfig>().orderByAsc(TmRecordingConfig::getId).last("limit 1"));
    }

    @Override
    public boolean editTmRecordingConfig(TmRecordingConfig tmRecordingConfig) {
        TmRecordingConfig current = getTmRecordingConfig();
        // Any id from the caller is replaced. The current row's id makes saveOrUpdate update that
        // row, and null on an empty table makes it insert.
        tmRecordingConfig.setId(current == null ? null : current.getId());
        return saveOrUpdate(tmRecordingConfig);
    }
}
