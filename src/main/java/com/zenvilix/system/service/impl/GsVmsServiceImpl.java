/*
 * Exposes the generic MyBatis-Plus CRUD operations for GsVms rows as a Spring service under
 * IGsVmsService, with nothing added.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsVmsDao;
import com.zenvilix.system.entity.GsVms;
import com.zenvilix.system.service.IGsVmsService;

import org.springframework.stereotype.Service;

@Service
public class GsVmsServiceImpl extends ServiceImpl<GsVmsDao, GsVms> implements IGsVmsService {
}
