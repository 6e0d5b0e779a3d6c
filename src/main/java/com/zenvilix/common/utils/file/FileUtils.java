package com.zenvilix.common.utils.file;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件处理工具类（另含 commons-io 的 FileUtils，如 deleteDirectory）
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
    /**
     * 将文件内容写入输出流
     */
    public static void writeBytes(String filePath, OutputStream os) throws IOException {
        Files.copy(Paths.get(filePath), os);
        os.flush();
    }
}
