/*
 * Call detail record billing settings kept as one row, read and upserted through the two declared
 * calls.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmCdrBillConfig;

public interface TmCdrBillConfigService extends IService<TmCdrBillConfig> {
    /**
     * 唯一的一行配置，没有时为 null
     */
    TmCdrBillConfig getTmCdrBillConfig();

    /**
     * 改写唯一的一行配置，没有时新增
     */
    boolean editTmCdrBillConfig(TmCdrBillConfig config);
}
