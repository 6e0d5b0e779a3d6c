package com.zenvilix.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 读取项目相关配置（application.yml 的 tydic 前缀）
 */
@Component
@ConfigurationProperties(prefix = "tydic")
public class TydicConfig {
    /** 导出文件的下载目录 */
    private static String downloadPath;

    public static String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        TydicConfig.downloadPath = downloadPath;
    }
}
