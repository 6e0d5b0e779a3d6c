/*
 * Deletes SIP user recordings, removing each recording file from disk before the rows.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserRecordingDao;
import com.zenvilix.system.entity.UmSipUserRecording;
import com.zenvilix.system.service.IUmSipUserRecordingService;

import java.io.File;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserRecordingServiceImpl extends ServiceImpl<UmSipUserRecordingDao, UmSipUserRecording>
        implements IUmSipUserRecordingService {
    @Override
    public void deleteRecord(List<Long> ids) {
        for (UmSipUserRecording recording : listByIds(ids)) {
            // Rows without a path skip the file step. The rows are removed whether or not each
            // file delete succeeds.
            if (recording.getRecordingFilePath() != null) {
                new File(recording.getRecordingFilePath()).delete();
            }
        }
        removeByIds(ids);
    }
}
