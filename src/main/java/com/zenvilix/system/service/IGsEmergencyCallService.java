/*
 * Provides generic CRUD for emergency call entries, plus a lookup of entries that reference any of
 * several call source numbers.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsEmergencyCall;

import java.util.List;

public interface IGsEmergencyCallService extends IService<GsEmergencyCall> {
    /** 使用这些呼叫源的紧急呼叫 */
    List<GsEmergencyCall> getGsEmergencyCallByCallSourceNo(List<String> callSourceNos);
}
