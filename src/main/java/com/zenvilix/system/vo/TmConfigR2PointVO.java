/*
 * R2 configuration of one office route: the route id and its E1 port entries.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.r2.TmConfigR2Point;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一个局向的R2对局配置：其各E1口
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TmConfigR2PointVO {
    private String officeRouteId;

    private List<TmConfigR2Point> points;
}
