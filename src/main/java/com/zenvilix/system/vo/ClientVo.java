/*
 * Open API client with its id, name and secret, plus the id and name of its assigned role.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * OPEN API 客户端及其角色名
 */
@Data
public class ClientVo {
    /** 为空时新增，由服务生成 */
    private String clientId;

    private String clientName;

    /** 为空时由服务生成 */
    private String clientSecret;

    private Long roleId;

    private String roleName;
}
