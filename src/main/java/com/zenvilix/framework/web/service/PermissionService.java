/*
 * Answers @PreAuthorize permission checks for the current user. It returns true when the user's
 * permission set holds the exact string or the wildcard "*:*:*", and false when the set is null.
 */
package com.zenvilix.framework.web.service;

import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.utils.SecurityUtils;

import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * 权限判断，@PreAuthorize("@ss.hasPermi('...')") 使用
 */
@Service("ss")
public class PermissionService {
    /** 所有权限标识 */
    private static final String ALL_PERMISSION = "*:*:*";

    /**
     * 验证用户是否具备某权限
     */
    public boolean hasPermi(String permission) {
        LoginUser loginUser = SecurityUtils.getLoginUser();
        Set<String> permissions = loginUser.getPermissions();
        // Matching is exact string equality, so "system:user:list" does not match "system:user:*".
        return permissions != null && (permissions.contains(ALL_PERMISSION) || permissions.contains(permission));
    }
}
