/*
 * Manager-secretary pairings: inherited MyBatis-Plus CRUD, lookup by manager device ID, and an
 * insert limited to one pairing per manager.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SipUserSecret;

public interface SipUserSecretService extends IService<SipUserSecret> {
    /** 经理的秘书配置，无则为 null */
    SipUserSecret getByDeviceId(String deviceId);

    /** 新增配置：经理已有配置时不新增 */
    boolean addSecret(SipUserSecret sipUserSecret);
}
