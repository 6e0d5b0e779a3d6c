/*
 * MyBatis-Plus entity for table tm_config_ss7_mtp. Each row is one MTP signalling link: slot,
 * port, timeslot and link code.
 */
package com.zenvilix.system.entity.ss7;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SS7对局的MTP信令链路 tm_config_ss7_mtp：时隙与链路编码
 */
@Data
@TableName("tm_config_ss7_mtp")
public class TmConfigSS7Mtp {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Links the row to a peer point, using the same pointIndex key as TmConfigSS7.
     */
    private String pointIndex;

    private String slot;

    private String port;

    private Integer timeslot;

    private Integer slc;
}
