/*
 * Provides generic CRUD for caller prefix rules, plus the call source dropdown and reverse lookups
 * of rules that use given call sources or number change indexes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;

import java.util.List;
import java.util.Map;

public interface ITmCallerPrefixConfigurationService extends IService<TmCallerPrefixConfiguration> {
    /** 下拉字典：呼叫源 */
    Map<String, Object> init();

    /** 使用这些呼叫源的配置 */
    List<TmCallerPrefixConfiguration> getTmCallerPrefixConfigurationByCallSourceNo(List<String> callSourceNos);

    /** 使用这些号码变换索引的配置 */
    List<TmCallerPrefixConfiguration> getTmCallerPrefixConfigurationByNumberChangeIndex(List<String> values);
}
