/*
 * VoiceManagement rows with inherited CRUD; deleteVoice takes row ids and removes the rows
 * together with their files.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.model.VoiceManagement;

import java.util.List;

public interface VoiceManagementService extends IService<VoiceManagement> {
    /**
     * 删除语音记录及其文件
     */
    void deleteVoice(List<Long> ids);
}
