/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserBlack rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserBlack;

public interface IUmSipUserBlackService extends IService<UmSipUserBlack> {
}
