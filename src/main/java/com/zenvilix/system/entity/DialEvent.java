package com.zenvilix.system.entity;

import lombok.Data;

/**
 * 正在呼叫的本地通道（PBX 在 Redis 库 1 的 channel_local:* 下以 JSON 写入）
 */
@Data
public class DialEvent {
    /**
     * Plain bean with no table mapping. Its fields follow the keys of that JSON.
     */
    private String channel;

    /** 被叫通道，如 Local/8001@from-exten-sip-00000001;1 */
    private String destination;
}
