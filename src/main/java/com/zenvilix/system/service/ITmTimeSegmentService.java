/*
 * Offers only generic MyBatis-Plus CRUD for TmTimeSegment rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmTimeSegment;

public interface ITmTimeSegmentService extends IService<TmTimeSegment> {
}
