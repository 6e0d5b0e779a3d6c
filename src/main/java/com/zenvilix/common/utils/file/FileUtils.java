/*
 * Extends commons-io's FileUtils, so its static helpers are also reached through this class, and
 * adds three more. download sets a binary attachment response with the URL-encoded file name and
 * then streams the file through writeBytes, which copies the whole file and flushes the stream.
 * deleteFile removes regular files only.
 */
package com.zenvilix.common.utils.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletResponse;

/**
 * 文件处理工具类（另含 commons-io 的 FileUtils，如 deleteDirectory）
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
    /**
     * 以附件下载文件
     */
    public static void download(String fileName, String filePath, HttpServletResponse response) throws IOException {
        response.setContentType("application/octet-stream");
        // URLEncoder does form encoding, so a space in the name is sent as '+'; for example, "a
        // b.xlsx" becomes a+b.xlsx.
        response.setHeader("Content-Disposition", "attachment;filename="
                + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
        writeBytes(filePath, response.getOutputStream());
    }

    /**
     * 删除文件
     *
     * @return 文件曾存在并已删除
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile() is checked first, so a directory or a missing path returns false and delete()
        // is never called.
        return file.isFile() && file.delete();
    }

    /**
     * 将文件内容写入输出流
     */
    public static void writeBytes(String filePath, OutputStream os) throws IOException {
        Files.copy(Paths.get(filePath), os);
        os.flush();
    }
}
