/*
 * Provides the standard MyBatis-Plus create, read, update and delete operations for the number
 * change index table, adding nothing of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmNumberChangeIndexDao;
import com.zenvilix.system.entity.TmNumberChangeIndex;
import com.zenvilix.system.service.ITmNumberChangeIndexService;

import org.springframework.stereotype.Service;

@Service
public class TmNumberChangeIndexServiceImpl extends ServiceImpl<TmNumberChangeIndexDao, TmNumberChangeIndex> implements ITmNumberChangeIndexService {
}
