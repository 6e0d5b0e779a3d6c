/*
 * Exposes the generic MyBatis-Plus CRUD operations for ReMemStatus rows as a Spring service, with
 * nothing added.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.ReMemStatusDao;
import com.zenvilix.system.entity.ReMemStatus;
import com.zenvilix.system.service.IReMemStatusService;

import org.springframework.stereotype.Service;

@Service
public class ReMemStatusServiceImpl extends ServiceImpl<ReMemStatusDao, ReMemStatus> implements IReMemStatusService {
}
