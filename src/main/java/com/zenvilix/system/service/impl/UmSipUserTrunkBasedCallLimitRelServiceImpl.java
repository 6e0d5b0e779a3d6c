/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user trunk-based call limit relation table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserTrunkBasedCallLimitRelDao;
import com.zenvilix.system.entity.UmSipUserTrunkBasedCallLimitRel;
import com.zenvilix.system.service.IUmSipUserTrunkBasedCallLimitRelService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserTrunkBasedCallLimitRelServiceImpl extends ServiceImpl<UmSipUserTrunkBasedCallLimitRelDao, UmSipUserTrunkBasedCallLimitRel> implements IUmSipUserTrunkBasedCallLimitRelService {
}
