/*
 * Maps sm_time_config_ntp_server with only its database-assigned key; no server fields are mapped
 * in this class.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * NTP 服务器表（SmTimeConfigController 注入其服务；NTP 设置本身存于 sys_config_info）
 */
@Data
@TableName("sm_time_config_ntp_server")
public class SmTimeConfigNtpServer {
    @TableId(type = IdType.AUTO)
    private Long id;
}
