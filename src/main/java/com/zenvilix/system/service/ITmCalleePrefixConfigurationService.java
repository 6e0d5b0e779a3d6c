package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;

public interface ITmCalleePrefixConfigurationService extends IService<TmCalleePrefixConfiguration> {
}
