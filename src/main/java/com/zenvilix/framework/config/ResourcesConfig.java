/*
 * Maps request paths under /profile/upload/ to files in the configured upload directory; for
 * example, /profile/upload/a/b.txt serves uploadPath/a/b.txt.
 */
package com.zenvilix.framework.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 通用资源：上传的文件（脚本）以 /profile/upload/** 下载，取自上传目录
 */
@Configuration
public class ResourcesConfig implements WebMvcConfigurer {
    @Value("${tydic.uploadPath}")
    private String uploadPath;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The "file:" prefix marks a filesystem location, and the trailing slash makes the path
        // resolve as a directory.
        registry.addResourceHandler("/profile/upload/**").addResourceLocations("file:" + uploadPath + "/");
    }
}
