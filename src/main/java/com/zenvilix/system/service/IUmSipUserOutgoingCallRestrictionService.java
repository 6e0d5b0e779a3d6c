/*
 * Offers only generic MyBatis-Plus CRUD for UmSipUserOutgoingCallRestriction rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmSipUserOutgoingCallRestriction;

public interface IUmSipUserOutgoingCallRestrictionService extends IService<UmSipUserOutgoingCallRestriction> {
}
