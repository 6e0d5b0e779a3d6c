/*
 * Provides only the inherited MyBatis-Plus create, read, update and delete operations for the SIP
 * user call forward condition table.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmSipUserCallForwardConditionDao;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;
import com.zenvilix.system.service.IUmSipUserCallForwardConditionService;

import org.springframework.stereotype.Service;

@Service
public class UmSipUserCallForwardConditionServiceImpl extends ServiceImpl<UmSipUserCallForwardConditionDao, UmSipUserCallForwardCondition> implements IUmSipUserCallForwardConditionService {
}
