/*
 * Maps one ps_auths credential row: the auth type plus username and password as text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 的终端认证 ps_auths
 */
@Data
@TableName("ps_auths")
public class PsAuths {
    /**
     * INPUT: the id must be set before insert.
     */
    @TableId(type = IdType.INPUT)
    private String id;

    private String authType;

    private String username;

    private String password;
}
