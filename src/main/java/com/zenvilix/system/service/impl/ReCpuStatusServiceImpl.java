/*
 * Exposes the generic MyBatis-Plus CRUD operations for ReCpuStatus rows as a Spring service, with
 * nothing added.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.ReCpuStatusDao;
import com.zenvilix.system.entity.ReCpuStatus;
import com.zenvilix.system.service.IReCpuStatusService;

import org.springframework.stereotype.Service;

@Service
public class ReCpuStatusServiceImpl extends ServiceImpl<ReCpuStatusDao, ReCpuStatus> implements IReCpuStatusService {
}
