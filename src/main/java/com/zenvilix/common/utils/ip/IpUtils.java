/*
 * Finds client addresses from servlet requests and the host's own IPv4 address. getIpAddr tries
 * x-forwarded-for, then X-Real-IP, then the socket peer address. It keeps the first
 * comma-separated entry and reports the IPv6 loopback as 127.0.0.1. getLocation only separates
 * private and loopback addresses from all others. getLocalIp4Address scans the network interfaces.
 */
package com.zenvilix.common.utils.ip;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取IP方法
 */
public class IpUtils {
    /**
     * 请求方的地址：代理头优先，其次连接地址
     */
    public static String getIpAddr(HttpServletRequest request) {
        if (request == null) {
            return "unknown";
        }
        String ip = request.getHeader("x-forwarded-for");
        // A blank header or the literal "unknown" (in any case) counts as absent, so the next
        // source is tried.
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("X-Real-IP");
        }
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        // 多级代理时取第一个
        ip = StringUtils.substringBefore(ip, ",").trim();
        return "0:0:0:0:0:0:0:1".equals(ip) ? "127.0.0.1" : ip;
    }

    /**
     * 地址所在地：内网地址为"内网IP"，其余无从查询
     */
    public static String getLocation(String ip) {
        try {
            // A literal IP address is parsed without a lookup, but a host name passed here is
            // resolved through DNS. A name that cannot be resolved gives an empty string.
            InetAddress address = InetAddress.getByName(ip);
            return address.isSiteLocalAddress() || address.isLoopbackAddress() ? "内网IP" : "";
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * 本机第一个已启用网卡上的 IPv4 地址（回环地址除外）
     */
    public static Optional<Inet4Address> getLocalIp4Address() {
        try {
            // Interfaces are visited in the order the platform lists them, so the "first" address
            // depends on that order. A SocketException yields an empty Optional.
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return Optional.of((Inet4Address) address);
                    }
                }
            }
        } catch (SocketException e) {
            return Optional.empty();
        }
        return Optional.empty();
    }
}
