/*
 * Row of trunk group configuration joined with its call source name and number change index.
 */
package com.zenvilix.system.model.trunkMng.trunkGroupConfig;

import lombok.Data;

/**
 * 中继群组配置及其呼叫源名称
 */
@Data
public class QueryTmGroupConfig {
    private Long id;

    private Integer groupNo;

    private String groupName;

    private String callSourceNo;

    private String callSourceName;

    private Integer numberChangeIndex;
}
