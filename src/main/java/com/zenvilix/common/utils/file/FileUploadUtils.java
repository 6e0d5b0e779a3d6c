/*
 * Stores uploaded multipart files under a directory after checking the original file's extension
 * against an allow list. uploadAudio keeps the uploaded name, uploadMoh takes the name from the
 * caller, and upload makes a dated unique name. All three write through getAbsoluteFile, which
 * creates missing parent directories.
 */
package com.zenvilix.common.utils.file;

import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.uuid.IdUtils;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
        // getName strips any directory part, so an original name of a/b/intro.wav is stored as
        // intro.wav.
        String fileName = FilenameUtils.getName(file.getOriginalFilename());
        uploadMoh(baseDir, file, allowedExtension, fileName);
        return fileName;
    }

    /**
     * 彩铃、等待音乐：以 fileName 存入 baseDir（目录不存在时创建，同名文件被替换），原文件扩展名须在 allowedExtension 中
     */
    public static void uploadMoh(String baseDir, MultipartFile file, String[] allowedExtension, String fileName)
            throws IOException {
        // Extension matching ignores case, so WAV passes an allow list of wav. A name with no
        // extension gives an empty string, which passes only if the list contains one.
        assertAllowed(FilenameUtils.getExtension(file.getOriginalFilename()), allowedExtension);
        // Only the last path segment of fileName is used, so the file lands directly in baseDir.
        file.transferTo(getAbsoluteFile(baseDir, FilenameUtils.getName(fileName)));
    }

    /**
     * 文件以新名存入 baseDir 下的日期目录 yyyyMMdd，扩展名须在 allowedExtension 中
     *
     * @return 资源路径 /profile/upload/yyyyMMdd/新名，其中 /yyyyMMdd/新名 即在 baseDir 下的位置（新名不以数字开头）
     */
    public static String upload(String baseDir, MultipartFile file, String[] allowedExtension) throws IOException {
        String extension = FilenameUtils.getExtension(file.getOriginalFilename());
        assertAllowed(extension, allowedExtension);
        // BASIC_ISO_DATE gives the eight-digit dated folder, and the new name keeps the original
        // extension in its original case.
        String fileName = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/file_" + IdUtils.simpleUUID() + "." + extension;
        file.transferTo(getAbsoluteFile(baseDir, fileName));
        return "/profile/upload/" + fileName;
    }

    /**
     * baseDir 下的文件（上级目录不存在时创建）
     */
    public static File getAbsoluteFile(String baseDir, String fileName) {
        // A relative baseDir is resolved against the process's working directory.
        File file = new File(baseDir + File.separator + fileName).getAbsoluteFile();
        file.getParentFile().mkdirs();
        return file;
    }

    private static void assertAllowed(String extension, String[] allowedExtension) {
        for (String allowedOne : allowedExtension) {
            if (allowedOne.equalsIgnoreCase(extension)) {
                return;
            }
        }
        // The rejected extension is passed as {0} into the localized message.
        throw new CustomException(MessageUtils.message("upload.file.extension.not.allowed", extension));
    }
}
