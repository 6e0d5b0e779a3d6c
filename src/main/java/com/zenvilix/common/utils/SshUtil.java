/*
 * Chooses between local bash and root ssh by whether the host resolves to this machine, and quotes
 * the command once for either path.
 */
package com.zenvilix.common.utils;

import com.zenvilix.system.tool.CmdTool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在设备的某块板上执行命令：本机（主控板）用 bash 执行，其他板经 ssh 以 root 执行；等命令结束，返回其标准输出
 */
public class SshUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SshUtil.class);

    /**
     * @return 标准输出（去掉首尾空白），执行失败时为空串
     */
    public static String execute(String host, String cmd) {
        // Wraps cmd in single quotes and turns each inner quote into '\'' so the shell sees one
        // argument: echo 'hi' becomes 'echo '\''hi'\'''.
        String quoted = "'" + cmd.replace("'", "'\\''") + "'";
        try {
            // BatchMode makes ssh fail rather than prompt for a password, so the call cannot hang
            // waiting for input.
            return CmdTool.execReadShell(isLocal(host) ? "bash -c " + quoted
                    : "ssh -o BatchMode=yes root@" + host + " " + quoted);
        } catch (IOException e) {
            LOGGER.error("命令执行失败: {} {}", host, cmd, e);
            return "";
        }
    }

    /** 本机的地址 */
    private static boolean isLocal(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        // An unresolvable host throws UnknownHostException, an IOException, so execute logs it and
        // returns an empty string.
        return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
    }
}
