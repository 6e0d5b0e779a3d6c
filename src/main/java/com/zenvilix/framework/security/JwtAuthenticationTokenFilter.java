/*
 * Runs once per request. When the token service finds a logged-in user for the request and nothing
 * has authenticated it yet, the filter verifies the token. It then puts an authenticated token
 * carrying the user's authorities into the security context. Requests without a usable token pass
 * on unauthenticated, and the security rules decide whether they are allowed.
 */
package com.zenvilix.framework.security;

import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.framework.web.service.TokenService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * token过滤器 验证token有效性
 */
@Component
public class JwtAuthenticationTokenFilter extends OncePerRequestFilter {
    @Autowired
    private TokenService tokenService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        LoginUser loginUser = tokenService.getLoginUser(request);
        // Checking the existing authentication keeps any earlier authentication in place instead
        // of replacing it.
        if (loginUser != null && SecurityContextHolder.getContext().getAuthentication() == null) {
            tokenService.verifyToken(loginUser);
            UsernamePasswordAuthenticationToken authenticationToken =
                    new UsernamePasswordAuthenticationToken(loginUser, null, loginUser.getAuthorities());
            authenticationToken.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
            SecurityContextHolder.getContext().setAuthentication(authenticationToken);
        }
        // The chain continues in every case, so rejection is left to the authorization rules and
        // the entry point.
        chain.doFilter(request, response);
    }
}
