/*
 * Streams a WAV file to an HTTP response and honours a starting byte offset so players can seek.
 * play returns 404 when the path is not a regular file. It derives the start offset from a Range
 * header, sets the status and length headers, and then copies the bytes from that offset to the
 * end of the file.
 */
package com.zenvilix.common.utils.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语音文件播放
 */
public class VoiceUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(VoiceUtils.class);

    /**
     * 把 .wav 文件写入响应；请求头 Range: bytes=start- 时从 start 起写（206）。文件不存在时 404
     */
    public static void play(String path, HttpServletRequest request, HttpServletResponse response) {
        File file = new File(path);
        if (!file.isFile()) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        long length = file.length();
        long start = 0;
        String range = request.getHeader("Range");
        // A header in any other form, such as the suffix range bytes=-500 or several ranges, fails
        // this match, and the whole file is sent with the default status 200.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            // substring(6, …) takes the digits between "bytes=" and the dash, and the value is
            // capped at the file length. For example, bytes=100- on a 1000-byte file gives start
            // 100, Content-Range bytes 100-999/1000 and Content-Length 900.
            start = Math.min(Long.parseLong(range.substring(6, range.indexOf('-'))), length);
            response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
            response.setHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        response.setContentType("audio/wav");
        response.setHeader("Accept-Ranges", "bytes");
        response.setContentLengthLong(length - start);
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = response.getOutputStream()) {
            // copyLarge skips the first start bytes of the input and then copies length-start
            // bytes. An IOException here is only logged, and the response ends wherever the copy
            // stopped.
            IOUtils.copyLarge(in, out, start, length - start);
        } catch (IOException e) {
            LOGGER.error("播放语音文件失败: {}", path, e);
        }
    }
}
