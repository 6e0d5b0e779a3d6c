/*
 * Holds the start and end call source numbers of an emergency call search.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 紧急呼叫查询条件：呼叫源编号范围
 */
@Data
public class QueryGsEmergencyCall {
    private String startCallSourceNumber;

    private String endCallSourceNumber;
}
