/*
 * MyBatis-Plus entity for table tm_config_ss7. It records which E1 trunk, given by slot and port,
 * an SS7 peer point uses and its starting CIC.
 */
package com.zenvilix.system.entity.ss7;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SS7对局的E1中继 tm_config_ss7：起始CIC
 */
@Data
@TableName("tm_config_ss7")
public class TmConfigSS7 {
    /**
     * The database assigns this auto-increment key, so leave it null on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String pointIndex;

    private String slot;

    private String port;

    private Integer startCic;
}
