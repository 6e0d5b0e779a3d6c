/*
 * Wraps time-index records in the ordinary MyBatis-Plus service operations, adding no behavior.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmVuTimeIndexDao;
import com.zenvilix.system.entity.SmVuTimeIndex;
import com.zenvilix.system.service.ISmVuTimeIndexService;

import org.springframework.stereotype.Service;

@Service
public class SmVuTimeIndexServiceImpl extends ServiceImpl<SmVuTimeIndexDao, SmVuTimeIndex> implements ISmVuTimeIndexService {
}
