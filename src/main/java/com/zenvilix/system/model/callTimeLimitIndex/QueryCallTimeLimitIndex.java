/*
 * Filters for call time limit indexes: an integer index range, an office route and an identifier.
 */
package com.zenvilix.system.model.callTimeLimitIndex;

import lombok.Data;

/**
 * 中继呼叫限时索引查询条件
 */
@Data
public class QueryCallTimeLimitIndex {
    private Integer startCallTimeLimitIndex;

    private Integer endCallTimeLimitIndex;

    private Integer officeRouteId;

    private String callTimeLimitIdentifier;
}
