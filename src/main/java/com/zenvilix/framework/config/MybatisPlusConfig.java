/*
 * Registers two MyBatis paging interceptors side by side and scans the system dao package for
 * mapper interfaces. MyBatis-Plus paging applies to queries given an IPage and uses the MariaDB
 * dialect. PageHelper applies to the query that follows its startPage() call.
 */
package com.zenvilix.framework.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.github.pagehelper.PageInterceptor;

import java.util.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Mybatis Plus 配置：数据访问层与分页插件（IPage 分页，及 startPage() 对下一条查询的分页）
 */
@Configuration
@MapperScan("com.zenvilix.system.dao")
public class MybatisPlusConfig {
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    /**
     * PageHelper 分页插件（其自动配置依赖 mybatis-spring-boot，已排除，由此注册）
     */
    @Bean
    public PageInterceptor pageInterceptor() {
        Properties properties = new Properties();
        // helperDialect fixes the SQL dialect rather than detecting it from the connection URL.
        properties.setProperty("helperDialect", "mysql");
        PageInterceptor interceptor = new PageInterceptor();
        interceptor.setProperties(properties);
        return interceptor;
    }
}
