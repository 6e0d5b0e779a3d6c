/*
 * Provides generic CRUD for user recordings, plus deletion that removes each recording's file
 * along with its row.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserRecording;

import java.util.List;

public interface IUmSipUserRecordingService extends IService<UmSipUserRecording> {
    /**
     * 删除录音记录及其文件
     */
    void deleteRecord(List<Long> ids);
}
