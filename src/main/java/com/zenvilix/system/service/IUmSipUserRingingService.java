/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserRinging rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserRinging;

public interface IUmSipUserRingingService extends IService<UmSipUserRinging> {
}
