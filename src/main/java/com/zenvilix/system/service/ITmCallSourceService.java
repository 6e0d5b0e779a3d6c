package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmCallSource;

public interface ITmCallSourceService extends IService<TmCallSource> {
}
