/*
 * Reports whether a local UDP port is taken by trying to bind it and closing the socket at once.
 */
package com.zenvilix.system.tool;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 端口占用检查
 */
public class ProtUtil {
    /**
     * 本机 UDP 端口是否已被占用（无法绑定即为占用）
     */
    public static boolean isUsed(int port) {
        try (DatagramSocket ignored = new DatagramSocket(port)) {
            return false;
        } catch (SocketException e) {
            // Any SocketException counts as in use, whatever its cause.
            return true;
        }
    }
}
