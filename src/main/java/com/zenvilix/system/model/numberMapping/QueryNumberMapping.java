/*
 * Holds the internal number range for a number mapping search, as strings.
 */
package com.zenvilix.system.model.numberMapping;

import lombok.Data;

/**
 * 号码映射查询条件
 */
@Data
public class QueryNumberMapping {
    private String startInternalNumber;

    private String endInternalNumber;
}
