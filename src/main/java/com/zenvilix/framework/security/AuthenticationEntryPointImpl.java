/*
 * Answers unauthenticated requests to protected paths with a JSON error body that carries code 401
 * and a message naming the requested URI, rather than a login redirect.
 */
package com.zenvilix.framework.security;

import com.alibaba.fastjson.JSON;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ServletUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

/**
 * 认证失败处理类 返回未授权
 */
@Component
public class AuthenticationEntryPointImpl implements AuthenticationEntryPoint {
    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException e)
            throws IOException {
        int code = HttpStatus.UNAUTHORIZED.value();
        // The AuthenticationException is not used; the message comes from the "not.authenticated"
        // key with the URI as its argument.
        ServletUtils.renderString(response, JSON.toJSONString(AjaxResult.error(code,
                MessageUtils.message("not.authenticated", request.getRequestURI()))));
        response.setStatus(code);
    }
}
