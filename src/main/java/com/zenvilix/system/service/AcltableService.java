package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Acltable;

public interface AcltableService extends IService<Acltable> {
}
