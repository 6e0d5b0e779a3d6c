/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user ringing table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserRingingDao;
import com.zenvilix.system.entity.UmSipUserRinging;
import com.zenvilix.system.service.IUmSipUserRingingService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserRingingServiceImpl extends ServiceImpl<UmSipUserRingingDao, UmSipUserRinging> implements IUmSipUserRingingService {
}
