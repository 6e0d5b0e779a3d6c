/*
 * Maps one device's ringing setup: the ringing mode, the numbers that ring, and the ring time as a
 * boxed Integer.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SIP用户振铃配置 um_sip_user_ringing
 */
@Data
@TableName("um_sip_user_ringing")
public class UmSipUserRinging {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String deviceId;

    private String ringingMode;

    /**
     * All ringing numbers are held in a single string column.
     */
    private String ringingNumbers;

    private Integer ringingTime;
}
