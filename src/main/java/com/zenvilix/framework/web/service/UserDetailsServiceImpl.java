package com.zenvilix.framework.web.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.core.domain.entity.SysUser;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.dao.SysUserDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 用户验证处理：正常状态的 sys_user 帐号
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    @Autowired
    private SysUserDao userDao;

    @Autowired
    private SysPermissionService permissionService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        SysUser user = userDao.selectOne(new LambdaQueryWrapper<SysUser>().eq(SysUser::getUserName, username)
                .eq(SysUser::getStatus, "0"));
        if (user == null) {
            throw new UsernameNotFoundException(username);
        }
        return new LoginUser(user, permissionService.getMenuPermission(user));
    }
}
