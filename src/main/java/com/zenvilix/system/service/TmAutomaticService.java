/*
 * Inherited MyBatis-Plus CRUD for TmAutomatic rows, with no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmAutomatic;

public interface TmAutomaticService extends IService<TmAutomatic> {
}
