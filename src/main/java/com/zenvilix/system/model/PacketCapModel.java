/*
 * Packet capture request. Every field, including the duration, is kept as a string as received.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 抓包请求：板的地址、网卡序号、过滤的主机、协议、记录ID、时长（秒，缺省 60）
 */
@Data
public class PacketCapModel {
    private String device;

    private String eth;

    private String ip;

    private String protocol;

    private String recordId;

    private String time;
}
