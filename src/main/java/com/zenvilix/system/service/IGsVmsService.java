/*
 * Offers only generic MyBatis-Plus CRUD for GsVms rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsVms;

public interface IGsVmsService extends IService<GsVms> {
}
