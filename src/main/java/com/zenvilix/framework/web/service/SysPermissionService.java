/*
 * Supplies a user's role keys and permission strings, with fixed wildcard sets for a super admin
 * and DAO lookups by user ID for everyone else.
 */
package com.zenvilix.framework.web.service;

import com.zenvilix.common.core.domain.entity.SysUser;
import com.zenvilix.system.dao.SysMenuDao;
import com.zenvilix.system.dao.SysUserDao;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 用户权限处理
 */
@Component
public class SysPermissionService {
    @Autowired
    private SysUserDao userDao;

    @Autowired
    private SysMenuDao menuDao;

    /**
     * 获取角色数据权限
     */
    public Set<String> getRolePermission(SysUser user) {
        // A super admin gets the immutable one-element set admin, and anyone else gets the DAO's
        // set unchanged.
        return user.isSuperAdmin() ? Collections.singleton("admin") : userDao.selectRoleKeysByUserId(user.getUserId());
    }

    /**
     * 获取菜单数据权限
     */
    public Set<String> getMenuPermission(SysUser user) {
        // Permissions for other users are copied into a HashSet, which drops duplicates.
        return user.isSuperAdmin() ? Collections.singleton("*:*:*")
                : new HashSet<>(menuDao.selectMenuPermsByUserId(user.getUserId()));
    }
}
