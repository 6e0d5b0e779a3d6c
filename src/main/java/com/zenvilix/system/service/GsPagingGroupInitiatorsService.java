/*
 * Plain IService for paging group initiators, adding no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsPagingGroupInitiators;

public interface GsPagingGroupInitiatorsService extends IService<GsPagingGroupInitiators> {
}
