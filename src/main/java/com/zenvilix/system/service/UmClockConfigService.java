/*
 * Per-user alarm clock: a conflict check, settings lookup by device ID, enabling through a
 * ModifySip request, and disabling by SIP user id.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmClockConfig;
import com.zenvilix.system.model.sip.ModifySip;

public interface UmClockConfigService extends IService<UmClockConfig> {
    /** 用户开启闹钟是否与已有业务冲突，无冲突为 true */
    boolean checkBusinessConflictOfClock(Long sipId);

    UmClockConfig getClockDetails(String deviceId);

    /** 保存闹钟配置并开启闹钟业务 */
    boolean updateClock(ModifySip modifySip);

    /** 关闭闹钟：删除配置并解除闹钟业务 */
    boolean closeClock(Long sipId);
}
