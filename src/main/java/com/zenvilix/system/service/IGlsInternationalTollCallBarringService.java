/*
 * Offers only generic MyBatis-Plus CRUD for GlsInternationalTollCallBarring rows and declares
 * nothing else.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GlsInternationalTollCallBarring;

public interface IGlsInternationalTollCallBarringService extends IService<GlsInternationalTollCallBarring> {
}
