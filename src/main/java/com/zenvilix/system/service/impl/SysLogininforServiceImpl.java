package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SysLogininforDao;
import com.zenvilix.system.domain.SysLogininfor;
import com.zenvilix.system.service.ISysLogininforService;

import org.springframework.stereotype.Service;

@Service
public class SysLogininforServiceImpl extends ServiceImpl<SysLogininforDao, SysLogininfor>
        implements ISysLogininforService {
}
