/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user forwarding service table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserForwardingServiceDao;
import com.zenvilix.system.entity.UmSipUserForwardingService;
import com.zenvilix.system.service.IUmSipUserForwardingServiceService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserForwardingServiceServiceImpl extends ServiceImpl<UmSipUserForwardingServiceDao, UmSipUserForwardingService> implements IUmSipUserForwardingServiceService {
}
