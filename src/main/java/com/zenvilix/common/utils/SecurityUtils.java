/*
 * Static helpers around Spring Security: the current user from the security context, and BCrypt
 * hashing with one shared encoder. getLoginUser needs an authenticated request whose principal is
 * a LoginUser; otherwise the null authentication or the cast throws.
 */
package com.zenvilix.common.utils;

import com.zenvilix.common.core.domain.model.LoginUser;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * 安全服务工具类
 */
public class SecurityUtils {
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * 当前登录用户
     */
    public static LoginUser getLoginUser() {
        return (LoginUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    /**
     * 生成BCryptPasswordEncoder密码
     */
    public static String encryptPassword(String password) {
        return PASSWORD_ENCODER.encode(password);
    }

    /**
     * 判断密码是否相同
     */
    public static boolean matchesPassword(String rawPassword, String encodedPassword) {
        // matches hashes rawPassword again with the salt stored in encodedPassword, so two
        // encodings of the same password differ, yet both match.
        return PASSWORD_ENCODER.matches(rawPassword, encodedPassword);
    }

    /**
     * 登录自助服务的 SIP 用户的号码（即登录名）
     */
    public static String getSortNumber() {
        return getLoginUser().getUsername();
    }
}
