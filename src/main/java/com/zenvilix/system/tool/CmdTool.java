package com.zenvilix.system.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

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
            Process process = new ProcessBuilder("/bin/sh", "-c", cmd).redirectErrorStream(true).start();
            Thread output = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    reader.lines().forEach(line -> LOGGER.info("{} -> {}", cmd, line));
                } catch (IOException | UncheckedIOException e) {
                    LOGGER.debug("命令输出读取结束: {}", cmd);
                }
            });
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
}
