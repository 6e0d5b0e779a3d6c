/*
 * Bearer trunk configuration service. Besides IService, it supplies dropdown data. It also finds
 * the configurations that use given call sources or number change indexes, so callers can locate
 * the rows that depend on those values.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.BearerTrunkConfiguration;

import java.util.List;
import java.util.Map;

public interface BearerTrunkConfigurationService extends IService<BearerTrunkConfiguration> {
    /** 下拉字典：局向、呼叫源 */
    Map<String, Object> init();

    boolean updateBearerTrunkConfigurationById(BearerTrunkConfiguration bearerTrunkConfiguration);

    /** 使用这些呼叫源的配置 */
    List<BearerTrunkConfiguration> getBearerTrunkConfigurationByCallSourceNo(List<String> callSourceNos);

    /** 使用这些号码变换索引的配置 */
    List<BearerTrunkConfiguration> getBearerTrunkConfigurationByNumberChangeIndex(List<String> values);
}
