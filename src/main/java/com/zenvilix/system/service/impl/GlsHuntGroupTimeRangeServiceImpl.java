/*
 * Gives generic CRUD for hunt group time range rows, all inherited from the MyBatis-Plus
 * ServiceImpl, with no methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GlsHuntGroupTimeRangeDao;
import com.zenvilix.system.entity.GlsHuntGroupTimeRange;
import com.zenvilix.system.service.IGlsHuntGroupTimeRangeService;

import org.springframework.stereotype.Service;

@Service
public class GlsHuntGroupTimeRangeServiceImpl extends ServiceImpl<GlsHuntGroupTimeRangeDao, GlsHuntGroupTimeRange> implements IGlsHuntGroupTimeRangeService {
}
