/*
 * Recording settings kept as one row, read by getTmRecordingConfig and written by
 * editTmRecordingConfig.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmRecordingConfig;

public interface TmRecordingConfigService extends IService<TmRecordingConfig> {
    /** 录音配置（唯一一行） */
    TmRecordingConfig getTmRecordingConfig();

    boolean editTmRecordingConfig(TmRecordingConfig tmRecordingConfig);
}
