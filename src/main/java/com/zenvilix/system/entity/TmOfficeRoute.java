/*
 * Maps one office route: its Integer route id, its selection code, its name and its time segment
 * index.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 局向 tm_office_route
 */
@Data
@TableName("tm_office_route")
public class TmOfficeRoute {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer officeRouteId;

    /**
     * This is a String here, but the selection code is an Integer in TmOfficeRouteSelectionCode
     * and the prefix tables, so a comparison needs a conversion.
     */
    private String officeRouteSelectionCode;

    private String officeRouteName;

    private Integer timeSegmentIndex;
}
