package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.SysLogininfor;

public interface ISysLogininforService extends IService<SysLogininfor> {
}
