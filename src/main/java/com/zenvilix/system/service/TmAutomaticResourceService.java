/*
 * Inherited MyBatis-Plus CRUD for TmAutomaticResource rows, with no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmAutomaticResource;

public interface TmAutomaticResourceService extends IService<TmAutomaticResource> {
}
