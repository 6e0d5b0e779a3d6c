/*
 * Offers only generic MyBatis-Plus CRUD for GsBlfGroup rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsBlfGroup;

public interface IGsBlfGroupService extends IService<GsBlfGroup> {}
