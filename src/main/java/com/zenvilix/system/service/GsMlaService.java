/*
 * Plain IService for GsMla, with no methods of its own.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsMla;

public interface GsMlaService extends IService<GsMla> {}
