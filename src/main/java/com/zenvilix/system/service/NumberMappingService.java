/*
 * Inherited MyBatis-Plus CRUD for NumberMapping rows, with no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.NumberMapping;

public interface NumberMappingService extends IService<NumberMapping> {

}
