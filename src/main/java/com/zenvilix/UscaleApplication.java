/*
 * Starts the Spring Boot application with the DataSource auto-configuration excluded, scans
 * components under com.zenvilix, and turns on async method execution and caching; main passes its
 * arguments to SpringApplication.run.
 */
package com.zenvilix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 启动程序
 *
 */
@SpringBootApplication(exclude = { DataSourceAutoConfiguration.class },
        scanBasePackages = { "com.zenvilix.system.*","com.zenvilix.*" })
@EnableAsync//启用异步
@EnableCaching//启用缓存
public class UscaleApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(UscaleApplication.class, args);
    }
}
