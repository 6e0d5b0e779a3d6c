package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsEmergencyCall;

public interface IGsEmergencyCallService extends IService<GsEmergencyCall> {
}
