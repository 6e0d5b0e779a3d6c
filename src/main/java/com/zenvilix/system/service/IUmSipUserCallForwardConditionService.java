/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserCallForwardCondition rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;

public interface IUmSipUserCallForwardConditionService extends IService<UmSipUserCallForwardCondition> {
}
