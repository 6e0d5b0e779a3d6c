/*
 * Checks a login in a fixed order: first the captcha held in Redis, then the username and password
 * through Spring Security's AuthenticationManager, and finally it issues a token through
 * TokenService. Every success and each kind of failure is saved as one SysLogininfor row before
 * login returns or throws. All failures take one path, where fail records the attempt and builds
 * the localized exception that login then throws.
 */
package com.zenvilix.framework.web.service;

import com.zenvilix.common.constant.Constants;
import com.zenvilix.common.core.domain.model.LoginBody;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.system.domain.SysLogininfor;
import com.zenvilix.system.service.ISysLogininforService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Component;

/**
 * 登录校验方法：验证码、密码，每次成败记入 sys_logininfor（消息存中文）
 */
@Component
public class SysLoginService {
    /**
     * Creates the token that login returns once authentication succeeds.
     */
    @Autowired
    private TokenService tokenService;

    @Autowired
    private AuthenticationManager authenticationManager;

    /**
     * Holds the captcha answers that login reads and then removes.
     */
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Autowired
    private ISysLogininforService logininforService;

    /**
     * 登录验证
     *
     * @return 令牌
     */
    public String login(LoginBody loginBody) {
        String username = loginBody.getUsername();
        // A null uuid adds nothing to the key, so the lookup still runs and finds no captcha.
        String verifyKey = Constants.CAPTCHA_CODE_KEY + StringUtils.defaultString(loginBody.getUuid());
        Object captcha = redisTemplate.opsForValue().get(verifyKey);
        // The key is deleted before any check, so each captcha serves one attempt only and a wrong
        // answer uses it up too.
        redisTemplate.delete(verifyKey);
        if (captcha == null) {
            throw fail(username, "验证码已失效", "user.jcaptcha.expire");
        }
        // The match ignores case, and a null code never equals the stored text.
        if (!StringUtils.equalsIgnoreCase(loginBody.getCode(), captcha.toString())) {
            throw fail(username, "验证码错误", "user.jcaptcha.error");
        }
        Authentication authentication;
        try {
            authentication = authenticationManager.authenticate(
                    new UsernamePasswordAuthenticationToken(username, loginBody.getPassword()));
        } catch (AuthenticationException e) {
            // Every AuthenticationException gets the same log text and message, so an unknown user
            // and a wrong password look the same to the caller.
            throw fail(username, "用户不存在/密码错误", "user.password.not.match");
        }
        // Success is recorded before the token is created.
        record(username, Constants.SUCCESS, "登录成功");
        // The cast expects the principal to be the LoginUser that loadUserByUsername builds.
        return tokenService.createToken((LoginUser) authentication.getPrincipal());
    }

    /**
     * Logs the failure with its Chinese text and returns the exception rather than throwing it, so
     * callers write throw fail(...); the user-facing message is looked up by key.
     */
    private CustomException fail(String username, String logMsg, String messageKey) {
        record(username, Constants.FAIL, logMsg);
        return new CustomException(MessageUtils.message(messageKey));
    }

    private void record(String username, String status, String msg) {
        SysLogininfor logininfor = new SysLogininfor();
        logininfor.setUserName(username);
        // The IP comes from the request that ServletUtils.getRequest returns, and the location is
        // derived from that IP.
        logininfor.setIpaddr(IpUtils.getIpAddr(ServletUtils.getRequest()));
        logininfor.setLoginLocation(IpUtils.getLocation(logininfor.getIpaddr()));
        logininfor.setStatus(status);
        logininfor.setMsg(msg);
        logininfor.setLoginTime(new Date());
        logininforService.save(logininfor);
    }
}
