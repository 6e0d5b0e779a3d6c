/*
 * Exposes the generic MyBatis-Plus create, read, update and delete operations for automatic
 * records, with no methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmAutomaticDao;
import com.zenvilix.system.entity.TmAutomatic;
import com.zenvilix.system.service.TmAutomaticService;

import org.springframework.stereotype.Service;

@Service
public class TmAutomaticServiceImpl extends ServiceImpl<TmAutomaticDao, TmAutomatic> implements TmAutomaticService {
}
