package com.zenvilix.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 设备上的文件路径，取自 application.yml 的 tydic 前缀
 */
@Component
@ConfigurationProperties(prefix = "tydic")
public class TydicConfig {
    /** 自动总机语音资源目录 */
    private static String audioPath;

    public static String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        TydicConfig.audioPath = audioPath;
    }
}
