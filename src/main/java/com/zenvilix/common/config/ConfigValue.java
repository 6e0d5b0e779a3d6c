/*
 * Exposes Spring's Environment through a static lookup. Spring passes the environment to
 * setEnvironment when it creates the bean, and get reads it only after that has happened.
 */
package com.zenvilix.common.config;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 按名读取 application.yml 中的设置（如 udp.port：SNMP 代理监听的 UDP 端口）
 */
@Component
public class ConfigValue implements EnvironmentAware {
    private static Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        ConfigValue.environment = environment;
    }

    /**
     * 设置值，未设置时为 null
     */
    public static Object get(String key) {
        return environment.getProperty(key);
    }
}
