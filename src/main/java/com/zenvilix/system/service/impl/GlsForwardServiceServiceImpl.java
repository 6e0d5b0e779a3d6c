/*
 * Gives generic CRUD for forward service rows through the MyBatis-Plus ServiceImpl; the class adds
 * no methods of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GlsForwardServiceDao;
import com.zenvilix.system.entity.GlsForwardService;
import com.zenvilix.system.service.IGlsForwardServiceService;

import org.springframework.stereotype.Service;

@Service
public class GlsForwardServiceServiceImpl extends ServiceImpl<GlsForwardServiceDao, GlsForwardService> implements IGlsForwardServiceService {
}
