/*
 * Filters for rerouting analysis: three integer ranges, over selection code, route number and call
 * source number.
 */
package com.zenvilix.system.model.reRouting;

import lombok.Data;

/**
 * 重路由分析配置查询条件
 */
@Data
public class QueryReroutingConfiguration {
    private Integer startOfficeRouteSelectionCode;

    private Integer endOfficeRouteSelectionCode;

    private Integer startRouteNo;

    private Integer endRouteNo;

    private Integer startCallsourceNo;

    private Integer endCallsourceNo;
}
