/*
 * Exposes the generic MyBatis-Plus CRUD operations for GsMla rows as a Spring service and adds no
 * methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsMlaDao;
import com.zenvilix.system.entity.GsMla;
import com.zenvilix.system.service.GsMlaService;

import org.springframework.stereotype.Service;

@Service
public class GsMlaServiceImpl extends ServiceImpl<GsMlaDao, GsMla> implements GsMlaService {}
