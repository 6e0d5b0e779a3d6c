/*
 * Binds the device's file directories from the tydic prefix of the application settings into
 * static fields. Spring calls the instance setters when it binds the bean, and the static getters
 * let any code read the paths without injection. Each getter returns null until that binding has
 * run, or when its key is absent.
 */
package com.zenvilix.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 设备上的文件路径，取自 application.yml 的 tydic 前缀
 */
@Component
@ConfigurationProperties(prefix = "tydic")
public class TydicConfig {
    /** 导出文件的下载目录 */
    private static String downloadPath;

    /** 自动总机语音资源目录 */
    private static String audioPath;

    /** 等待音乐与外置彩铃文件目录 */
    private static String mohFile;

    /** 上传文件目录（脚本等） */
    private static String uploadPath;

    public static String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        TydicConfig.downloadPath = downloadPath;
    }

    public static String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        TydicConfig.audioPath = audioPath;
    }

    public static String getMohFile() {
        return mohFile;
    }

    public void setMohFile(String mohFile) {
        TydicConfig.mohFile = mohFile;
    }

    public static String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        TydicConfig.uploadPath = uploadPath;
    }
}
