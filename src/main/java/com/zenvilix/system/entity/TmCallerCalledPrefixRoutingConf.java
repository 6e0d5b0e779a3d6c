/*
 * Maps one routing rule that matches on both caller and called prefixes and gives the office route
 * selection code and number change index for that pair.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 主被叫字冠路由配置 tm_caller_called_prefix_routing_conf
 */
@Data
@TableName("tm_caller_called_prefix_routing_conf")
public class TmCallerCalledPrefixRoutingConf {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String callerPrefix;

    private String calledPrefix;

    /**
     * This is an Integer here, while TmOfficeRoute keeps officeRouteSelectionCode as a String.
     */
    private Integer officeRouteSelectionCode;

    private Integer numberChangeIndex;
}
