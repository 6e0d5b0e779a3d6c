/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserTrunkBasedCallLimitRel rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserTrunkBasedCallLimitRel;

public interface IUmSipUserTrunkBasedCallLimitRelService extends IService<UmSipUserTrunkBasedCallLimitRel> {
}
