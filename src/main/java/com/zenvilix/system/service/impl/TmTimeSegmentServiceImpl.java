/*
 * Provides the standard MyBatis-Plus create, read, update and delete operations for the time
 * segment table, adding nothing of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmTimeSegmentDao;
import com.zenvilix.system.entity.TmTimeSegment;
import com.zenvilix.system.service.ITmTimeSegmentService;

import org.springframework.stereotype.Service;

@Service
public class TmTimeSegmentServiceImpl extends ServiceImpl<TmTimeSegmentDao, TmTimeSegment> implements ITmTimeSegmentService {
}
