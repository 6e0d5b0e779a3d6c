/*
 * Tracks which simple services each user has registered, read back as a list of service codes per
 * device ID.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmUserBusinessRegisterState;

import java.util.List;

public interface UmUserBusinessRegisterStateService extends IService<UmUserBusinessRegisterState> {
    /** 用户已登记的简单业务编码 */
    List<String> queryRegisteredBusiness(String deviceId);
}
