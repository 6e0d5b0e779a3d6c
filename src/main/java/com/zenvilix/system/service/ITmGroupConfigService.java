/*
 * Manages trunk group configuration: a full list with call source names, paging by group number
 * and call source, an edit form with its call source dropdown, and updating the name, call source
 * and number change index. It also looks up the groups that use given number change indexes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmGroupConfig;
import com.zenvilix.system.model.trunkMng.trunkGroupConfig.QueryTmGroupConfig;

import java.util.List;
import java.util.Map;

public interface ITmGroupConfigService extends IService<TmGroupConfig> {
    /** 全部中继群组及其呼叫源名称 */
    List<QueryTmGroupConfig> queryTmGroupConfigs();

    /** 按群组号、呼叫源分页 */
    IPage<QueryTmGroupConfig> getQueryTmGroupConfigList(QueryTmGroupConfig query, Integer pageNum, Integer pageSize);

    /** 编辑表单：群组配置与呼叫源字典 */
    Map<String, Object> updateInit(Long id);

    /** 修改群组名称、呼叫源与号码变换索引 */
    boolean updateGroupConfig(QueryTmGroupConfig queryTmGroupConfig);

    /** 使用这些号码变换索引的群组 */
    List<TmGroupConfig> getTmGroupConfigByNumberChangeIndex(List<String> values);
}
