/*
 * Maps one speed-dial entry of a device: the short code and the full number it stands for. Both
 * are strings, so leading zeros survive.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 缩位拨号 um_user_abbreviated_dialing：用户设备ID、缩位码与对应号码
 */
@Data
@TableName("um_user_abbreviated_dialing")
public class UmUserAbbreviatedDialing {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String abbreviatedNumber;

    private String number;
}
