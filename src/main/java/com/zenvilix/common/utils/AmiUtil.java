/*
 * Sends one manager action over the shared connection from AmiConfig. I/O errors, timeouts and an
 * unusable connection come back as an Error response rather than as an exception, so callers check
 * the Response value.
 */
package com.zenvilix.common.utils;

import com.zenvilix.common.config.AmiConfig;

import java.io.IOException;

import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.ManagerAction;
import org.asteriskjava.manager.response.ManagerResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向 Asterisk 管理接口发送一个动作
 */
public class AmiUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(AmiUtil.class);

    /**
     * Milliseconds to wait for the reply: 60000 is one minute.
     */
    private static final long TIMEOUT = 60000;

    private AmiUtil() {
    }

    /**
     * 发送动作并返回其应答；无法发送或超时时返回 Response 为 Error 的应答，Message 为原因
     */
    public static ManagerResponse getManagerConnection(ManagerAction action) {
        try {
            return AmiConfig.getConnection().sendAction(action, TIMEOUT);
        } catch (IOException | TimeoutException | IllegalStateException e) {
            LOGGER.error("AMI 动作 {} 发送失败：{}", action.getAction(), e.getMessage());
            ManagerResponse response = new ManagerResponse();
            response.setResponse("Error");
            response.setMessage(e.getMessage());
            return response;
        }
    }
}
