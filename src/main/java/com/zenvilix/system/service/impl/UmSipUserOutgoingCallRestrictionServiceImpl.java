/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user outgoing call restriction table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserOutgoingCallRestrictionDao;
import com.zenvilix.system.entity.UmSipUserOutgoingCallRestriction;
import com.zenvilix.system.service.IUmSipUserOutgoingCallRestrictionService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserOutgoingCallRestrictionServiceImpl extends ServiceImpl<UmSipUserOutgoingCallRestrictionDao, UmSipUserOutgoingCallRestriction> implements IUmSipUserOutgoingCallRestrictionService {
}
