/*
 * Reads the per-board-type default configurations from the classpath file
 * device-default-config.json once, at construction, and keeps them as raw text. A lookup picks the
 * top-level JSON object whose key equals the requested type.
 */
package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.service.ISmDeviceMngService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class SmDeviceMngServiceImpl implements ISmDeviceMngService {
    /** 各板型的默认配置 */
    private final String defaults;

    public SmDeviceMngServiceImpl() {
        // A missing or unreadable file makes bean construction fail with UncheckedIOException.
        try (InputStream in = new ClassPathResource("device-default-config.json").getInputStream()) {
            defaults = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public AjaxResult<Object> getDefaultBaseConfig(String type) {
        // The text is parsed again on each call, so every caller gets a fresh object. An unknown
        // type gives null and so the localized error.
        JSONObject config = JSON.parseObject(defaults).getJSONObject(type);
        return config == null ? AjaxResult.error(MessageUtils.message("device.type.unknown")) : AjaxResult.success(config);
    }
}
