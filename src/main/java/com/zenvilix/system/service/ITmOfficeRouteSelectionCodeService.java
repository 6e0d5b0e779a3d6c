/*
 * Provides generic CRUD for office route selection codes, plus the failure processing index
 * dropdown and a reverse lookup of codes that use given indexes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmOfficeRouteSelectionCode;

import java.util.List;
import java.util.Map;

public interface ITmOfficeRouteSelectionCodeService extends IService<TmOfficeRouteSelectionCode> {
    /** 下拉字典：失败处理索引 */
    Map<String, Object> init();

    /** 使用这些失败处理索引的局向选择码 */
    List<TmOfficeRouteSelectionCode> getTmOfficeRouteSelectionCodeByIndex(List<String> failureProcessingIndexes);
}
