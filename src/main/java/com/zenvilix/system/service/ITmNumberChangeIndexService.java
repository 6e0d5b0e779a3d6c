/*
 * Offers only generic MyBatis-Plus CRUD for TmNumberChangeIndex rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmNumberChangeIndex;

public interface ITmNumberChangeIndexService extends IService<TmNumberChangeIndex> {
}
