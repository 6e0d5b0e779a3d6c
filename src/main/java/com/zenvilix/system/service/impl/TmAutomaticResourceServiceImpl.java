/*
 * Exposes the generic MyBatis-Plus create, read, update and delete operations for automatic
 * resource records, and adds no methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmAutomaticResourceDao;
import com.zenvilix.system.entity.TmAutomaticResource;
import com.zenvilix.system.service.TmAutomaticResourceService;

import org.springframework.stereotype.Service;

@Service
public class TmAutomaticResourceServiceImpl extends ServiceImpl<TmAutomaticResourceDao, TmAutomaticResource> implements TmAutomaticResourceService {
}
