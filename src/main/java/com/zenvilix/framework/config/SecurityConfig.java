/*
 * Sets up Spring Security for token-based access without sessions. CSRF protection is off and no
 * HTTP session is created or used. A listed set of login, captcha, i18n, upload and API-doc paths
 * is open to everyone, and every other request must be authenticated. The JWT filter runs before
 * the username-password filter so that it can set the authentication from the token.
 * Unauthenticated access goes to the custom entry point. Method-level @PreAuthorize checks are
 * enabled, and passwords are hashed with BCrypt.
 */
package com.zenvilix.framework.config;

import com.zenvilix.framework.security.AuthenticationEntryPointImpl;
import com.zenvilix.framework.security.JwtAuthenticationTokenFilter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * spring security配置：无状态，JWT 令牌
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {
    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http, JwtAuthenticationTokenFilter authenticationTokenFilter,
                                           AuthenticationEntryPointImpl unauthorizedHandler) throws Exception {
        // Rules are matched in the order given, so the permitAll paths must stay before
        // anyRequest(), which must come last.
        http.csrf().disable()
                .exceptionHandling().authenticationEntryPoint(unauthorizedHandler).and()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authorizeRequests()
                .antMatchers("/login", "/captchaImage", "/i18n/**", "/um/a.go", "/profile/upload/**").permitAll()
                .antMatchers("/swagger-ui/**", "/swagger-resources/**", "/v2/api-docs", "/v3/api-docs",
                        "/webjars/**").permitAll()
                .anyRequest().authenticated().and()
                .headers().frameOptions().disable().and()
                .addFilterBefore(authenticationTokenFilter, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        // Exposes the AuthenticationManager that Spring builds as a bean, so other components can
        // inject it.
        return configuration.getAuthenticationManager();
    }

    @Bean
    public BCryptPasswordEncoder bCryptPasswordEncoder() {
        return new BCryptPasswordEncoder();
    }
}
