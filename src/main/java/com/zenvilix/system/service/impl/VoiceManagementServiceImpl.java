/*
 * Deletes voice records together with their files on disk: files first, then rows.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.system.dao.VoiceManagementDao;
import com.zenvilix.system.model.VoiceManagement;
import com.zenvilix.system.service.VoiceManagementService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class VoiceManagementServiceImpl extends ServiceImpl<VoiceManagementDao, VoiceManagement> implements VoiceManagementService {
    @Override
    public void deleteVoice(List<Long> ids) {
        // A null or empty id list is a no-op, so no query or delete is issued.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        for (VoiceManagement voice : listByIds(ids)) {
            // Records without a file path only lose their row.
            if (voice.getFilePath() != null) {
                FileUtils.deleteFile(voice.getFilePath());
            }
        }
        removeByIds(ids);
    }
}
