/*
 * Filters for bearer trunk configuration: integer call source and office route ranges, plus
 * protocol and called prefix strings.
 */
package com.zenvilix.system.model.bearerTrunk;

import lombok.Data;

/**
 * 中继承载配置查询条件
 */
@Data
public class QueryBearerTrunkConfiguration {
    private Integer startCallsourceno;

    private Integer endCallsourceno;

    private Integer startOfficeRouteid;

    private Integer endOfficeRouteid;

    private String theProtocolOrSignalingUsed;

    private String calledprefix;
}
