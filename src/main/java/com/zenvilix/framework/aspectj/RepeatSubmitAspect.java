/*
 * Rejects a repeat call to any @RepeatSubmit method before it runs, using a Redis key that expires
 * after the annotation's interval. The key joins a fixed prefix, the request URI, the submitter
 * (the authenticated name, or else the client address) and an MD5 of the JSON arguments.
 * setIfAbsent is atomic, so of two identical concurrent calls only one creates the key, and the
 * other gets a CustomException.
 */
package com.zenvilix.framework.aspectj;

import com.alibaba.fastjson.JSON;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.constant.Constants;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.common.utils.ip.IpUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamSource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 防止重复提交：同一用户、同一地址、同一参数在间隔内第二次提交被拒绝
 */
@Aspect
@Component
public class RepeatSubmitAspect {
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Before("@annotation(repeatSubmit)")
    public void doBefore(JoinPoint joinPoint, RepeatSubmit repeatSubmit) {
        HttpServletRequest request = ServletUtils.getRequest();
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        String submitter = authentication == null ? IpUtils.getIpAddr(request) : authentication.getName();
        // Request, response and file arguments are left out, so only the business parameters
        // decide whether two calls match. For example, one user posting the same body to the same
        // URI twice within the interval is rejected the second time.
        String params = JSON.toJSONString(Arrays.stream(joinPoint.getArgs()).filter(arg -> !(arg instanceof ServletRequest
                || arg instanceof ServletResponse || arg instanceof InputStreamSource)).toArray());
        String key = Constants.REPEAT_SUBMIT_KEY + request.getRequestURI() + ":" + submitter + ":" + DigestUtils.md5Hex(params);
        // The interval is in milliseconds. The key is not deleted here, so it simply expires, and
        // a retry after a failed call is also blocked until then.
        Boolean first = redisTemplate.opsForValue().setIfAbsent(key, "", repeatSubmit.interval(), TimeUnit.MILLISECONDS);
        // A null reply from Redis is also treated as a repeat.
        if (!Boolean.TRUE.equals(first)) {
            throw new CustomException(MessageUtils.message("repeat.submit"));
        }
    }
}
