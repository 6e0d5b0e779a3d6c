/*
 * Maps one OPEN API client with its name and secret, plus the roleId that links it to a row of
 * api_client_role.
 */
package com.zenvilix.system.entity.api;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * OPEN API 客户端
 */
@Data
@TableName("api_client")
public class Client {
    /**
     * IdType.INPUT means the id is not generated, so the caller must set clientId before insert.
     */
    @TableId(type = IdType.INPUT)
    private String clientId;

    private String clientName;

    private String clientSecret;

    private Long roleId;
}
