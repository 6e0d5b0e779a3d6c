/*
 * Exposes the stock MyBatis-Plus create, read, update and delete operations for script-management
 * records, adding no logic of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmScriptManageDao;
import com.zenvilix.system.entity.SmScriptManage;
import com.zenvilix.system.service.ISmScriptManageService;

import org.springframework.stereotype.Service;

@Service
public class SmScriptManageServiceImpl extends ServiceImpl<SmScriptManageDao, SmScriptManage> implements ISmScriptManageService {
}
