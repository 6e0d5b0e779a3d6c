/*
 * Resolves a login name for Spring Security. It first tries a console account with status "0" and
 * attaches its menu permissions, then tries a SIP number whose self-service password becomes the
 * credential.
 */
package com.zenvilix.framework.web.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.core.domain.entity.SysUser;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.dao.SipUserDao;
import com.zenvilix.system.dao.SysMenuDao;
import com.zenvilix.system.dao.SysUserDao;
import com.zenvilix.system.entity.SipUser;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 用户验证处理：正常状态的控制台帐号（sys_user），其次以号码和自助服务登录密码登录的 SIP 用户
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    @Autowired
    private SysUserDao userDao;

    @Autowired
    private SipUserDao sipUserDao;

    @Autowired
    private SysMenuDao menuDao;

    @Autowired
    private SysPermissionService permissionService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // Only rows with status "0" match, so accounts with any other status fall through to the
        // SIP lookup.
        SysUser user = userDao.selectOne(new LambdaQueryWrapper<SysUser>().eq(SysUser::getUserName, username)
                .eq(SysUser::getStatus, "0"));
        if (user != null) {
            return new LoginUser(user, permissionService.getMenuPermission(user));
        }
        // Limited to type "SIP"; limit 1 takes the first of duplicate numbers, in no stated order.
        SipUser sipUser = sipUserDao.selectOne(new LambdaQueryWrapper<SipUser>().eq(SipUser::getNumber, username)
                .eq(SipUser::getType, "SIP").last("limit 1"));
        // A SIP user without a self-service password cannot log in and is reported as not found.
        if (sipUser == null || StringUtils.isEmpty(sipUser.getSelfServiceLoginPassword())) {
            throw new UsernameNotFoundException(username);
        }
        // SIP 用户：用户ID即 SIP 用户ID，用户名即号码，权限为自助服务角色的权限
        SysUser selfService = new SysUser();
        // The SIP user's ID, number and self-service password fill the console fields, and status
        // and type are fixed values.
        selfService.setUserId(sipUser.getId());
        selfService.setUserName(sipUser.getNumber());
        selfService.setPassword(sipUser.getSelfServiceLoginPassword());
        selfService.setStatus("0");
        selfService.setUserType("01");
        // Permissions come from the selfService role key, not from getMenuPermission.
        return new LoginUser(selfService, menuDao.selectMenuPermsByRoleKey("selfService"));
    }
}
