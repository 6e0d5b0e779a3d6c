/*
 * Declares callee prefix rules: paged search, dropdown data for the forms, callee types with their
 * call properties, and saving with a check that prefixes are unique. It also offers reverse
 * lookups of the rules that reference given number change index or office route selection code
 * values.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.model.prefixConfiguration.QueryCalleePrefixConfiguration;
import com.zenvilix.system.vo.CalleeTypePropertiesVo;

import java.util.List;
import java.util.Map;

public interface ITmCalleePrefixConfigurationService extends IService<TmCalleePrefixConfiguration> {
    /** 按字冠区间、被叫类型分页 */
    IPage<TmCalleePrefixConfiguration> page(Page<TmCalleePrefixConfiguration> page, QueryCalleePrefixConfiguration query);

    /** 下拉字典：局向选择码、话务组号 */
    Map<String, Object> init();

    /** 被叫类型及其呼叫属性 */
    List<CalleeTypePropertiesVo> initCalleeTypeAndProperties();

    /** 新增或修改：字冠不能与其他配置重复 */
    AjaxResult<Void> saveOrUpdateConfig(TmCalleePrefixConfiguration configuration);

    /**
     * Deletes by a list of ids and returns a success flag; a List<Long> argument selects this
     * overload over IService.remove, which takes a query wrapper.
     */
    boolean remove(List<Long> ids);

    /** 寻呼组、紧急呼叫的字冠 */
    List<Map<String, String>> getPagingGroupEmergencyCallPrefixDict();

    /** 使用这些号码变换索引的配置 */
    List<TmCalleePrefixConfiguration> getTmCalleePrefixConfigurationByNumberChangeIndex(List<String> values);

    /** 使用这些局向选择码的配置 */
    List<TmCalleePrefixConfiguration> getTmCalleePrefixConfigurationByCode(List<String> values);
}
