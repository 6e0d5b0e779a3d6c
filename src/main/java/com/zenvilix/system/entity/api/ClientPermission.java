/*
 * Maps one OPEN API permission: a name plus the interface path it covers. Roles get it through
 * api_client_role_permission rows.
 */
package com.zenvilix.system.entity.api;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * OPEN API 权限
 */
@Data
@TableName("api_client_permission")
public class ClientPermission {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    /** 接口路径 */
    private String url;
}
