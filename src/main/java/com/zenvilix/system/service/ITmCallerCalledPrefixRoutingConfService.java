/*
 * Provides generic CRUD for caller and called prefix routing rules, with the office route
 * selection code dropdown wrapped in AjaxResult, and reverse lookups of rules that reference given
 * number change indexes or codes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;

import java.util.List;
import java.util.Map;

public interface ITmCallerCalledPrefixRoutingConfService extends IService<TmCallerCalledPrefixRoutingConf> {
    /** 下拉字典：局向选择码 */
    AjaxResult<Map<String, Object>> init();

    /** 使用这些号码变换索引的配置 */
    List<TmCallerCalledPrefixRoutingConf> getTmCallerCalledPrefixRoutingConfByNumberChangeIndex(List<String> values);

    /** 使用这些局向选择码的配置 */
    List<TmCallerCalledPrefixRoutingConf> getTmCallerCalledPrefixRoutingConfByCode(List<String> values);
}
