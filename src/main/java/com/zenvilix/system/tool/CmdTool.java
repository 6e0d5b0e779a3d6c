/*
 * Runs shell commands through /bin/sh -c and builds command strings for finding and killing
 * processes. execShell runs commands for their effect and logs their combined output.
 * execReadToArrayShell captures standard output as lines, and execReadShell and execReadToLine
 * reduce those lines to a single string.
 */
package com.zenvilix.system.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备命令：经 /bin/sh -c 执行
 */
public class CmdTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdTool.class);

    /**
     * 依次执行命令，每条等其 shell 退出（后台命令 "... &" 不等）；输出逐行写入日志
     */
    public static void execShell(String... cmds) throws IOException {
        for (String cmd : cmds) {
            // Standard error is merged into standard output, so one reader drains both and every
            // line reaches the log.
            Process process = new ProcessBuilder("/bin/sh", "-c", cmd).redirectErrorStream(true).start();
            Thread output = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    reader.lines().forEach(line -> LOGGER.info("{} -> {}", cmd, line));
                } catch (IOException | UncheckedIOException e) {
                    LOGGER.debug("命令输出读取结束: {}", cmd);
                }
            });
            // Because the reader is a daemon thread, it cannot keep the JVM alive if the stream
            // stays open after the shell exits.
            output.setDaemon(true);
            output.start();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    /**
     * 执行命令，返回其标准输出（去掉首尾空白）
     */
    public static String execReadShell(String cmd) throws IOException {
        // Only the ends are trimmed and inner whitespace is kept: the lines " a" and "b " give a,
        // a newline, then b.
        return String.join("\n", execReadToArrayShell(cmd)).trim();
    }

    /**
     * 执行命令，返回标准输出的各行
     */
    public static List<String> execReadToArrayShell(String cmd) throws IOException {
        Process process = new ProcessBuilder("/bin/sh", "-c", cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // All output is read before waitFor, so a command that fills the pipe buffer cannot
            // block while this thread waits; the exit status is not inspected.
            List<String> lines = reader.lines().collect(Collectors.toList());
            process.waitFor();
            return lines;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /**
     * 执行命令，返回输出中第一行含 sign 的内容，没有或执行失败时为空串
     */
    public static String execReadToLine(String cmd, String sign) {
        try {
            // A failed start or read is logged and returns the same empty string as no match.
            return execReadToArrayShell(cmd).stream().filter(line -> line.contains(sign)).findFirst().orElse("");
        } catch (IOException e) {
            LOGGER.error("命令执行失败: {}", cmd, e);
            return "";
        }
    }

    /**
     * 查找运行 cmd 的进程号的命令（ps w 输出，进程号在第 1 列，如功能板上的 busybox）
     */
    public static String grepWPidCmd(String cmd) {
        // grep -F treats the command as fixed text, grep -v grep drops the grep processes
        // themselves, and awk prints the first column.
        return "ps w | grep -F '" + quote(cmd) + "' | grep -v grep | awk '{print $1}'";
    }

    /**
     * 查找运行 cmd 的进程号的命令（ps -eLF 输出，进程号在第 2 列）
     */
    public static String grepELFPidCmd(String cmd) {
        // ps -L lists one line per thread, so a multithreaded process repeats its pid; sort -u
        // leaves each pid once.
        return "ps -eLF | grep -F '" + quote(cmd) + "' | grep -v grep | awk '{print $2}' | sort -u";
    }

    /**
     * 结束进程的命令，pid 可为换行分隔的多个进程号
     */
    public static String kill(String pid) {
        // Runs of whitespace, including newlines, collapse to single spaces, so "12\n34\n" gives
        // kill -9 12 34.
        return "kill -9 " + pid.trim().replaceAll("\\s+", " ");
    }

    /** 单引号内的内容 */
    private static String quote(String text) {
        // Each ' becomes '\'' which closes the quoted text, adds an escaped quote and reopens it,
        // so a'b stays inside one quoted argument.
        return text.replace("'", "'\\''");
    }
}
