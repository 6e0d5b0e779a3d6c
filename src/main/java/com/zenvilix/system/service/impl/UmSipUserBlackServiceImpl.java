/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user blacklist table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserBlackDao;
import com.zenvilix.system.entity.UmSipUserBlack;
import com.zenvilix.system.service.IUmSipUserBlackService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserBlackServiceImpl extends ServiceImpl<UmSipUserBlackDao, UmSipUserBlack> implements IUmSipUserBlackService {
}
