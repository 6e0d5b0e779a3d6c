/*
 * Filters for number change indexes: integer bounds and a change type.
 */
package com.zenvilix.system.model.officeRoute;

import lombok.Data;

/**
 * 号码变换索引查询条件：索引区间（含两端）、变换类型
 */
@Data
public class QueryNumberChangeIndex {
    private Integer startNumberChangeIndex;

    private Integer endNumberChangeIndex;

    private String changeType;
}
