/*
 * MyBatis-Plus entity for the sys_user table, also carried inside LoginUser. The password is
 * write-only in JSON: it can arrive in a request body but never appears in a response. The two
 * derived checks are ignored by Jackson, so they do not become fields.
 */
package com.zenvilix.common.core.domain.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户对象 sys_user
 */
@Data
@TableName("sys_user")
public class SysUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 控制台帐号（sys_user）的用户类型；SIP 用户登录自助服务时为 01 */
    public static final String USCALE_USER_TYPE = "00";

    /** 超级管理员的用户ID */
    private static final long SUPER_ADMIN_ID = 1L;

    @TableId
    private Long userId;

    /** 登录名 */
    private String userName;

    private String nickName;

    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    /** 帐号状态（0正常 1停用） */
    private String status;

    /** 用户类型（00控制台帐号 01 SIP用户） */
    private String userType;

    /**
     * 是否控制台管理帐号（而非登录自助服务的 SIP 用户）：只有它有角色、权限与菜单
     */
    @JsonIgnore
    public boolean isUscaleAdmin() {
        return USCALE_USER_TYPE.equals(userType);
    }

    /**
     * 是否超级管理员：拥有全部角色、权限与菜单
     */
    @JsonIgnore
    public boolean isSuperAdmin() {
        // Example: userId 1 with userType 00 is super admin, but userId 1 with userType 01 is not.
        // The null check keeps the unboxing of userId from throwing.
        return isUscaleAdmin() && userId != null && SUPER_ADMIN_ID == userId;
    }
}
