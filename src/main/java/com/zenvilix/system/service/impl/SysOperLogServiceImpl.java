package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysOperLogDao;
import com.zenvilix.system.domain.SysOperLog;
import com.zenvilix.system.service.ISysOperLogService;

import org.springframework.stereotype.Service;

@Service
public class SysOperLogServiceImpl extends ServiceImpl<SysOperLogDao, SysOperLog> implements ISysOperLogService {
}
