package com.zenvilix.common.utils.ip;

import java.util.regex.Pattern;

/**
 * IP 校验
 */
public class IpTool {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 是否合法的 IPv4 地址
     */
    public static boolean ipCheck(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
