/*
 * One rerouting rule per row; all of its codes are boxed Integers, so unset columns read as null
 * rather than 0.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 重路由分析配置 rerouting_configuration
 */
@Data
@TableName("rerouting_configuration")
public class ReroutingConfiguration {
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer officeRouteSelectionCode;

    private Integer officeRouteid;

    private Integer routeno;

    private Integer callsourceno;
}
