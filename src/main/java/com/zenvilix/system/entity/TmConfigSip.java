/*
 * Maps one SIP trunk with its office route, name, mode, peer domain, port, transport, password and
 * direct-media setting.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SIP中继 tm_config_sip：name 即其 PBX 终端的ID与认证用户名；mode 为 server 时对端为中继用户组（peerDomain 为组名）
 */
@Data
@TableName("tm_config_sip")
public class TmConfigSip {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String officeRouteId;

    private String name;

    private String mode;

    private String peerDomain;

    /**
     * The port is a boxed Integer, so it is null when the column is empty.
     */
    private Integer port;

    private String transport;

    private String password;

    /**
     * The direct-media setting is stored as text.
     */
    private String directMedia;
}
