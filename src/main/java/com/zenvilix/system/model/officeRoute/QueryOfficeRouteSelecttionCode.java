/*
 * Filters for office route selection codes: integer bounds, a second dial tone setting and a
 * policy.
 */
package com.zenvilix.system.model.officeRoute;

import lombok.Data;

/**
 * 局向选择码查询条件：选择码区间（含两端）、二次拨号音、选路策略
 */
@Data
public class QueryOfficeRouteSelecttionCode {
    private Integer startOfficeRouteSelectionCode;

    private Integer endOfficeRouteSelectionCode;

    private String twoStageDialingTone;

    private String policy;
}
