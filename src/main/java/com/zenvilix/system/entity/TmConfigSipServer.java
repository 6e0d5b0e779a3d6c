/*
 * Maps one server-side SIP trunk user with its username, password, transport, and the Long id of
 * the group it belongs to.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 服务端SIP中继用户 tm_config_sip_server：username 即其 PBX 终端的ID
 */
@Data
@TableName("tm_config_sip_server")
public class TmConfigSipServer {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String username;

    private String password;

    private String transport;

    /**
     * A Long, matching the type of TmConfigSipGroup.id.
     */
    private Long groupId;
}
