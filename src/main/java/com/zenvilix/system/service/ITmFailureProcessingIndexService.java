/*
 * Provides generic CRUD for failure processing indexes, plus the dropdowns used by the form and
 * reverse lookups of indexes that use given codes or number change indexes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmFailureProcessingIndex;

import java.util.List;
import java.util.Map;

public interface ITmFailureProcessingIndexService extends IService<TmFailureProcessingIndex> {
    /** 下拉字典：局向选择码、号码变换索引 */
    Map<String, Object> init();

    /** 重选这些局向选择码的失败处理索引 */
    List<TmFailureProcessingIndex> getTmFailureProcessingIndexByCode(List<String> codes);

    /** 使用这些号码变换索引的失败处理索引 */
    List<TmFailureProcessingIndex> getTmFailureProcessingIndexByNumberChangeIndex(List<String> indexes);
}
