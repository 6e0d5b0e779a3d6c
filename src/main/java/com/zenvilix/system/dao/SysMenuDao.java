/*
 * MyBatis-Plus mapper for sys_menu with three queries. Each resolves menus or permission strings
 * through the sys_role_menu link table, starting either from a user's roles via sys_user_role or
 * from one role key in sys_role.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.domain.SysMenu;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Select;

/**
 * The tree query keeps only types M and C and orders rows by parent_id, then order_num, so
 * siblings arrive in display order. Both perms queries skip empty strings, and a null perms also
 * fails the <> test. DISTINCT plus the Set return type remove duplicates that arise when several
 * roles share a menu.
 */
public interface SysMenuDao extends BaseMapper<SysMenu> {
    /**
     * 用户角色可见的目录和菜单
     */
    @Select("SELECT DISTINCT m.* FROM sys_menu m JOIN sys_role_menu rm ON m.menu_id = rm.menu_id "
            + "JOIN sys_user_role ur ON rm.role_id = ur.role_id WHERE ur.user_id = #{userId} "
            + "AND m.menu_type IN ('M', 'C') ORDER BY m.parent_id, m.order_num")
    List<SysMenu> selectMenuTreeByUserId(Long userId);

    /**
     * 用户角色的权限字符串
     */
    @Select("SELECT DISTINCT m.perms FROM sys_menu m JOIN sys_role_menu rm ON m.menu_id = rm.menu_id "
            + "JOIN sys_user_role ur ON rm.role_id = ur.role_id WHERE ur.user_id = #{userId} AND m.perms <> ''")
    Set<String> selectMenuPermsByUserId(Long userId);

    /**
     * 角色的权限字符串
     */
    @Select("SELECT DISTINCT m.perms FROM sys_menu m JOIN sys_role_menu rm ON m.menu_id = rm.menu_id "
            + "JOIN sys_role r ON rm.role_id = r.role_id WHERE r.role_key = #{roleKey} AND m.perms <> ''")
    Set<String> selectMenuPermsByRoleKey(String roleKey);
}
