package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.SysOperLog;

public interface ISysOperLogService extends IService<SysOperLog> {
}
