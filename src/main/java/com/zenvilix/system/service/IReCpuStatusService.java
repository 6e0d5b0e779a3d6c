/*
 * Offers only generic MyBatis-Plus CRUD for ReCpuStatus rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.ReCpuStatus;

public interface IReCpuStatusService extends IService<ReCpuStatus> {
}
