/*
 * Holds the Asterisk manager connection settings that Spring binds from the ami prefix, and hands
 * out one shared connection. Spring calls the instance setters, which write static fields, so the
 * static getConnection can be called from anywhere once the bean has been bound. Before that, the
 * fields are still null and zero. getConnection is synchronized, so concurrent callers never build
 * two connections at once.
 */
package com.zenvilix.common.config;

import java.io.IOException;

import org.asteriskjava.manager.AuthenticationFailedException;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerConnectionFactory;
import org.asteriskjava.manager.ManagerConnectionState;
import org.asteriskjava.manager.TimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Asterisk 管理接口（AMI）：application.yml 的 ami 前缀（主机、端口、用户、密码），共用一个已登录的连接
 */
@Component
@ConfigurationProperties(prefix = "ami")
public class AmiConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(AmiConfig.class);

    private static String host;

    private static int port;

    private static String username;

    private static String secret;

    private static ManagerConnection connection;

    public void setHost(String host) {
        AmiConfig.host = host;
    }

    public void setPort(int port) {
        AmiConfig.port = port;
    }

    public void setUsername(String username) {
        AmiConfig.username = username;
    }

    public void setSecret(String secret) {
        AmiConfig.secret = secret;
    }

    /**
     * 已登录的连接；尚未登录或已断开时重新连接并登录（登录失败时记录日志，发送动作时报连接状态错误）
     */
    public static synchronized ManagerConnection getConnection() {
        // A connection in any other state, such as connecting or reconnecting, is returned as it
        // is.
        if (connection == null || connection.getState() == ManagerConnectionState.INITIAL
                || connection.getState() == ManagerConnectionState.DISCONNECTED) {
            // The old object is replaced, not reused. A failed login still leaves this new object
            // stored, so the next call checks its state again.
            connection = new ManagerConnectionFactory(host, port, username, secret).createManagerConnection();
            try {
                connection.login();
            } catch (IOException | AuthenticationFailedException | TimeoutException e) {
                LOGGER.error("AMI 登录失败 {}:{}：{}", host, port, e.getMessage());
            }
        }
        return connection;
    }
}
