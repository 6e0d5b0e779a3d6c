/*
 * Rerouting configuration rows with inherited MyBatis-Plus CRUD, plus dropdown dictionaries and a
 * lookup of the configurations that use given call sources.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.ReroutingConfiguration;

import java.util.List;
import java.util.Map;

public interface ReroutingConfigurationService extends IService<ReroutingConfiguration> {
    /** 下拉字典：局向选择码、呼叫源 */
    Map<String, Object> init();

    /** 使用这些呼叫源的配置 */
    List<ReroutingConfiguration> getReroutingConfigurationByCallSourceNo(List<String> callSourceNos);
}
