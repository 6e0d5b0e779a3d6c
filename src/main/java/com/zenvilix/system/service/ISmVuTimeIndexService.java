/*
 * Offers only generic MyBatis-Plus CRUD for SmVuTimeIndex rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmVuTimeIndex;

public interface ISmVuTimeIndexService extends IService<SmVuTimeIndex> {
}
