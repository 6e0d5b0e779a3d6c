/*
 * Offers only generic MyBatis-Plus CRUD for GlsForwardService rows, with no added methods.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GlsForwardService;

public interface IGlsForwardServiceService extends IService<GlsForwardService> {
}
