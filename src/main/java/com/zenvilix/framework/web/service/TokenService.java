/*
 * Keeps sessions where the signed JWT holds only a random session ID, while the LoginUser itself
 * lives in Redis under LOGIN_TOKEN_KEY plus that ID. createToken assigns the ID, stores the user
 * through refreshToken and signs the ID with HS512, and getLoginUser reverses these steps from the
 * request header. refreshToken keeps the Redis TTL and the user's expireTime in step, and
 * verifyToken calls it when expiry is near.
 */
package com.zenvilix.framework.web.service;

import com.zenvilix.common.constant.Constants;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.common.utils.ip.IpUtils;
import com.zenvilix.common.utils.uuid.IdUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

/**
 * token验证处理：令牌只带用户标识，登录用户存于 Redis
 */
@Component
public class TokenService {
    /**
     * Kept as a long so that expireTime * MILLIS_MINUTE is computed in long arithmetic; 30 minutes
     * gives 1,800,000.
     */
    private static final long MILLIS_MINUTE = 60 * 1000L;

    /** 有效期不足 20 分钟时自动刷新 */
    private static final long MILLIS_MINUTE_TEN = 20 * MILLIS_MINUTE;

    @Value("${token.header}")
    private String header;

    @Value("${token.secret}")
    private String secret;

    /** 令牌有效期（分钟） */
    @Value("${token.expireTime}")
    private int expireTime;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * 获取用户身份信息，无有效令牌时为 null
     */
    public LoginUser getLoginUser(HttpServletRequest request) {
        String token = request.getHeader(header);
        // The prefix is optional, and a header without it is parsed as given.
        if (StringUtils.startsWith(token, Constants.TOKEN_PREFIX)) {
            token = token.substring(Constants.TOKEN_PREFIX.length());
        }
        // Also covers a missing header, since startsWith and isBlank both accept null.
        if (StringUtils.isBlank(token)) {
            return null;
        }
        try {
            // A bad signature or malformed token throws JwtException, and a null or empty argument
            // throws IllegalArgumentException; both end as null. No expiry claim is set, so only
            // the Redis TTL ends a session.
            Claims claims = Jwts.parser().setSigningKey(secret).parseClaimsJws(token).getBody();
            String uuid = (String) claims.get(Constants.LOGIN_USER_KEY);
            // Returns null once the Redis entry has expired.
            return (LoginUser) redisTemplate.opsForValue().get(getTokenKey(uuid));
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 创建令牌
     */
    public String createToken(LoginUser loginUser) {
        // The ID must be set before refreshToken, which uses it as the Redis key suffix.
        loginUser.setToken(IdUtils.simpleUUID());
        loginUser.setIpaddr(IpUtils.getIpAddr(ServletUtils.getRequest()));
        refreshToken(loginUser);
        return Jwts.builder().setClaims(Collections.singletonMap(Constants.LOGIN_USER_KEY, loginUser.getToken()))
                .signWith(SignatureAlgorithm.HS512, secret).compact();
    }

    /**
     * 验证令牌有效期，相差不足20分钟，自动刷新缓存
     */
    public void verifyToken(LoginUser loginUser) {
        // With expireTime 30, 15 minutes left is at most 20, so the entry is rewritten, while 25
        // minutes left is not; with expireTime of 20 or less, every call refreshes.
        if (loginUser.getExpireTime() - System.currentTimeMillis() <= MILLIS_MINUTE_TEN) {
            refreshToken(loginUser);
        }
    }

    /**
     * 刷新令牌有效期
     */
    public void refreshToken(LoginUser loginUser) {
        loginUser.setLoginTime(System.currentTimeMillis());
        loginUser.setExpireTime(loginUser.getLoginTime() + expireTime * MILLIS_MINUTE);
        // Writes the whole object again with the same TTL, so any other changes made on loginUser
        // are saved too.
        redisTemplate.opsForValue().set(getTokenKey(loginUser.getToken()), loginUser, expireTime, TimeUnit.MINUTES);
    }

    private String getTokenKey(String uuid) {
        return Constants.LOGIN_TOKEN_KEY + uuid;
    }
}
