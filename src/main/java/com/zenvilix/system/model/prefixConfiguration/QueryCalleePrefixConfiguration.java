/*
 * Filters for callee prefixes: a string prefix range, a callee type and a character-comparison
 * flag.
 */
package com.zenvilix.system.model.prefixConfiguration;

import lombok.Data;

/**
 * 被叫字冠配置查询条件：containAsterisk 为字冠含 +、*、# 时按字符比较
 */
@Data
public class QueryCalleePrefixConfiguration {
    private String startPrefix;

    private String endPrefix;

    private String calleeType;

    private Boolean containAsterisk;
}
