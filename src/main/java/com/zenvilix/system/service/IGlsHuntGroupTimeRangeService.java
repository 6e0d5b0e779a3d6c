/*
 * Offers only generic MyBatis-Plus CRUD for GlsHuntGroupTimeRange rows, with no added methods.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GlsHuntGroupTimeRange;

public interface IGlsHuntGroupTimeRangeService extends IService<GlsHuntGroupTimeRange> {
}
