/*
 * Holds a call source number range. callSourceNo is the lower bound and pairs with
 * endCallSourceNo.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 呼叫源查询条件：编号区间
 */
@Data
public class QueryTmCallSource {
    private String callSourceNo;

    private String endCallSourceNo;
}
