/*
 * Provides two Redis clients built from the spring.redis settings. One is a Spring RedisTemplate
 * with string keys and JSON values. The other is a Jedis connection pool on the same host, port
 * and password.
 */
package com.zenvilix.framework.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * redis配置：库 0 经 RedisTemplate，PBX 运行状态经 JedisPool
 */
@Configuration
public class RedisConfig {
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        // The generic Jackson serializer stores each value's class name in the JSON, so reads give
        // back the original type. Hash keys and values keep the template's default serializer.
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        return template;
    }

    /**
     * Spring calls close() on context shutdown, which releases the pooled connections.
     */
    @Bean(destroyMethod = "close")
    public JedisPool jedisPool(@Value("${spring.redis.host}") String host, @Value("${spring.redis.port}") int port,
                               @Value("${spring.redis.password:}") String password) {
        // 2000 is the connection and socket timeout in milliseconds. An empty password property
        // becomes null, so no password is sent.
        return new JedisPool(new JedisPoolConfig(), host, port, 2000, password.isEmpty() ? null : password);
    }
}
