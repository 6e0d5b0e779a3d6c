/*
 * Derives the server's base URL from the current request.
 */
package com.zenvilix.framework.config;

import com.zenvilix.common.utils.ServletUtils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 服务地址：取自当前请求
 */
@Component
public class ServerConfig {
    /**
     * 当前请求的服务地址，如 http://host:port/context
     */
    public String getUrl() {
        HttpServletRequest request = ServletUtils.getRequest();
        StringBuffer url = request.getRequestURL();
        return url.delete(url.length() - request.getRequestURI().length(), url.length()).append(request.getContextPath()).toString();
    }
}
