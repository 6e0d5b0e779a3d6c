/*
 * Provides generic CRUD for device identifiers, plus an all-or-nothing batch create whose outcome
 * comes back as AjaxResult.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.UmDeviceId;
import com.zenvilix.system.model.CreateUmDeviceId;

public interface IUmDeviceIdService extends IService<UmDeviceId> {
    /** 批量新增设备标识，任一设备ID已存在时一个也不新增 */
    AjaxResult<Void> save(CreateUmDeviceId createUmDeviceId);
}
