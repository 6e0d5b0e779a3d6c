package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 本机 IP 别名
 */
@Data
public class IpAliasVo {
    /**
     * An alias holds only an address and netmask, with no gateway or DNS.
     */
    private String ipAddr;

    private String netmask;
}
