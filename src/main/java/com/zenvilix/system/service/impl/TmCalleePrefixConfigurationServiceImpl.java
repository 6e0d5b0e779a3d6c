package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmCalleePrefixConfigurationDao;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;

import org.springframework.stereotype.Service;

@Service
public class TmCalleePrefixConfigurationServiceImpl extends ServiceImpl<TmCalleePrefixConfigurationDao, TmCalleePrefixConfiguration>
        implements ITmCalleePrefixConfigurationService {
}
