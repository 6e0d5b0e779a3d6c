/*
 * Exposes the generic MyBatis-Plus CRUD operations for NumberMapping rows as a Spring service
 * under NumberMappingService, with nothing added.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.NumberMappingDao;
import com.zenvilix.system.entity.NumberMapping;
import com.zenvilix.system.service.NumberMappingService;

import org.springframework.stereotype.Service;

@Service
public class NumberMappingServiceImpl extends ServiceImpl<NumberMappingDao, NumberMapping>
        implements NumberMappingService {
}
