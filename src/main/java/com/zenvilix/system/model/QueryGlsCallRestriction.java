/*
 * Holds the start and end account of a call restriction search as strings.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 号码限呼查询条件：号码范围
 */
@Data
public class QueryGlsCallRestriction {
    private String startAccount;

    private String endAccount;
}
