/*
 * Filters for caller prefixes: a string prefix range and a prefix type.
 */
package com.zenvilix.system.model.trunkMng;

import lombok.Data;

/**
 * 主叫字冠配置查询条件
 */
@Data
public class QueryTmCallerPrefixConfiguration {
    private String startPrefix;

    private String endPrefix;

    private String prefixType;
}
