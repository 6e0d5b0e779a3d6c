/*
 * Treats the CDR bill configuration as a single row: reads the lowest-id row, and saves edits onto
 * that row or inserts one when the table is empty.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmCdrBillConfigDao;
import com.zenvilix.system.entity.TmCdrBillConfig;
import com.zenvilix.system.service.TmCdrBillConfigService;

import org.springframework.stereotype.Service;

@Service
public class TmCdrBillConfigServiceImpl extends ServiceImpl<TmCdrBillConfigDao, TmCdrBillConfig>
        implements TmCdrBillConfigService {
    @Override
    public TmCdrBillConfig getTmCdrBillConfig() {
        // The raw limit 1 keeps at most one row, so getOne never sees several even if extra rows
        // exist.
        return getOne(new LambdaQueryWrapper<TmCdrBillConfig>().orderByAsc(TmCdrBillConfig::getId).last("limit 1"));
    }

    @Override
    public boolean editTmCdrBillConfig(TmCdrBillConfig config) {
        TmCdrBillConfig current = getTmCdrBillConfig();
        // Overwrites any id from the caller so the edit lands on the current row; a null id makes
        // saveOrUpdate insert.
        config.setId(current == null ? null : current.getId());
        return saveOrUpdate(config);
    }
}
