/*
 * Builds the application's DataSource from the spring.datasource settings bound into
 * DataSourceProperties. The builder picks the URL, credentials, driver and pool type from those
 * properties and the classpath.
 */
package com.zenvilix.framework.config;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据源：启动类排除了自动配置，这里按 spring.datasource 建立
 */
@Configuration
@EnableConfigurationProperties(DataSourceProperties.class)
public class DataSourceConfig {
    @Bean
    public DataSource dataSource(DataSourceProperties properties) {
        return properties.initializeDataSourceBuilder().build();
    }
}
