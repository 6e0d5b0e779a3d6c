/*
 * Holds the integer start and end time indexes for a business time range search.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 业务时间段查询条件：时间段索引范围
 */
@Data
public class QueryGlsHuntGroupTimeRange {
    private Integer startTimeIndex;

    private Integer endTimeIndex;
}
