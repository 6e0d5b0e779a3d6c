/*
 * MyBatis-Plus entity for table tm_config_ss7_point. It describes one SS7 peer: its local point,
 * DPC, office route and signalling type.
 */
package com.zenvilix.system.entity.ss7;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SS7对局 tm_config_ss7_point：所用本局、目的信令点编码、局向与信令类型
 */
@Data
@TableName("tm_config_ss7_point")
public class TmConfigSS7Point {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String pointIndex;

    private String name;

    /**
     * Matches the localIndex of a TmConfigSS7Local row, which selects the local point this peer
     * uses.
     */
    private String localIndex;

    private String dpc;

    private String officeRouteId;

    private String signallingType;
}
