/*
 * Provides generic CRUD for secretary assignments, plus lookup of a manager's secretaries by
 * device ID.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserSecretary;

import java.util.List;

public interface IUmSipUserSecretaryService extends IService<UmSipUserSecretary> {
    /**
     * 经理的秘书列表
     */
    List<UmSipUserSecretary> getSecretariesByDeviceId(String deviceId);
}
