/*
 * MyBatis-Plus entity for bearer_trunk_configuration. It ties a call source and office route to a
 * protocol or signalling name, a called prefix and a number change index.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 中继承载配置 bearer_trunk_configuration
 */
@Data
@TableName("bearer_trunk_configuration")
public class BearerTrunkConfiguration {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * This name has no capitals, so it maps to column callsourceno unchanged.
     */
    private Integer callsourceno;

    /**
     * Under MyBatis-Plus camelCase mapping this maps to column office_routeid, not
     * office_route_id.
     */
    private Integer officeRouteid;

    private String theProtocolOrSignalingUsed;

    private String calledprefix;

    private Integer numberChangeIndex;
}
