/*
 * Address, netmask, gateway and DNS server of the local network setting.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 本机 IP 地址配置
 */
@Data
public class IpAddrVo {
    private String ipAddr;

    private String netmask;

    private String gateway;

    private String dns;
}
