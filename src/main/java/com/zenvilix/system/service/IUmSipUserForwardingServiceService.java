/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserForwardingService rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserForwardingService;

public interface IUmSipUserForwardingServiceService extends IService<UmSipUserForwardingService> {
}
