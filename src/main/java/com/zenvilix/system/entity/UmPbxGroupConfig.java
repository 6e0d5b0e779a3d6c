/*
 * Links a device id to a PBX group through groupNumber, the Long value that um_pbx_group_number
 * holds.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户所在小交群 um_pbx_group_config
 */
@Data
@TableName("um_pbx_group_config")
public class UmPbxGroupConfig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private Long groupNumber;
}
