/*
 * Filters for failure processing indexes: integer bounds and a rerouting policy string.
 */
package com.zenvilix.system.model.officeRoute;

import lombok.Data;

/**
 * 失败处理索引查询条件：索引区间（含两端）、失败后的重路由策略
 */
@Data
public class QueryFailureProcessingIndex {
    private Integer startFailureProcessingIndex;

    private Integer endFailureProcessingIndex;

    private String reroutingPolicyUponFailure;
}
