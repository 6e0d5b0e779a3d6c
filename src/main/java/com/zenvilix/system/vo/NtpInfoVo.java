package com.zenvilix.system.vo;

import java.util.List;

import lombok.Data;

/**
 * NTP 设置：客户端（向主、备服务器同步）与服务端（允许的网络）
 */
@Data
public class NtpInfoVo {
    /** NTP 客户端 on/off */
    private String ntpTimeSyncCli;

    /** NTP 服务端 on/off */
    private String ntpTimeSync;

    /** 同步状态（查询时读出，不保存） */
    private String syncStatus;

    /**
     * Ports are kept as strings, like the addresses. Nothing here checks their range.
     */
    private String mainServerIpAddress;

    private String mainServerPort;

    private String bakServerIpAddress;

    private String bakServerPort;

    /** 服务端允许的网络，如 192.168.1.0/24；为空时允许所有（0/0） */
    private List<String> allowNetworks;
}
