/*
 * MyBatis-Plus mapper for SysUser, adding one query for a user's role keys through sys_user_role.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.common.core.domain.entity.SysUser;

import java.util.Set;

import org.apache.ibatis.annotations.Select;

/**
 * The Set return type collapses repeated role keys, and a user with no roles gets an empty set.
 */
public interface SysUserDao extends BaseMapper<SysUser> {
    /**
     * 用户的角色标识
     */
    @Select("SELECT r.role_key FROM sys_role r JOIN sys_user_role ur ON r.role_id = ur.role_id "
            + "WHERE ur.user_id = #{userId}")
    Set<String> selectRoleKeysByUserId(Long userId);
}
