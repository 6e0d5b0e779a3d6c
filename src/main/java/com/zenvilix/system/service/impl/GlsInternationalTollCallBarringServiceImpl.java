/*
 * Gives generic CRUD for international toll call barring rows, all inherited from the MyBatis-Plus
 * ServiceImpl, with no extra logic.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GlsInternationalTollCallBarringDao;
import com.zenvilix.system.entity.GlsInternationalTollCallBarring;
import com.zenvilix.system.service.IGlsInternationalTollCallBarringService;

import org.springframework.stereotype.Service;

@Service
public class GlsInternationalTollCallBarringServiceImpl extends ServiceImpl<GlsInternationalTollCallBarringDao, GlsInternationalTollCallBarring> implements IGlsInternationalTollCallBarringService {
}
