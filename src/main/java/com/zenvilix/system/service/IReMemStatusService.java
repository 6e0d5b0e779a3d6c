/*
 * Offers only generic MyBatis-Plus CRUD for ReMemStatus rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.ReMemStatus;

public interface IReMemStatusService extends IService<ReMemStatus> {
}
