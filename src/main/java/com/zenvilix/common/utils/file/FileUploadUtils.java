package com.zenvilix.common.utils.file;

import com.zenvilix.common.exception.CustomException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传工具类
 */
public class FileUploadUtils {
    /**
     * 语音文件按原名存入 baseDir（目录不存在时创建），扩展名须在 allowedExtension 中
     *
     * @return 存入的文件名
     */
    public static String uploadAudio(String baseDir, MultipartFile file, String[] allowedExtension) throws IOException {
        String fileName = FilenameUtils.getName(file.getOriginalFilename());
        uploadMoh(baseDir, file, allowedExtension, fileName);
        return fileName;
    }

    /**
     * 彩铃、等待音乐：以 fileName 存入 baseDir（目录不存在时创建，同名文件被替换），原文件扩展名须在 allowedExtension 中
     */
    public static void uploadMoh(String baseDir, MultipartFile file, String[] allowedExtension, String fileName)
            throws IOException {
        String extension = FilenameUtils.getExtension(file.getOriginalFilename());
        boolean allowed = false;
        for (String allowedOne : allowedExtension) {
            allowed |= allowedOne.equalsIgnoreCase(extension);
        }
        if (!allowed) {
            throw new CustomException("文件扩展名不允许: " + extension);
        }
        File dest = new File(baseDir, FilenameUtils.getName(fileName));
        dest.getParentFile().mkdirs();
        file.transferTo(dest.getAbsoluteFile());
    }
}
