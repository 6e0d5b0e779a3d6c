package com.zenvilix.system.entity;

import java.util.Date;

import lombok.Data;

/**
 * 话务员所在桥接（PBX 在 Redis 库 1 的 bridge_console_group:设备ID:linkedId 下以 JSON 写入）
 */
@Data
public class BridgeEnterEvent {
    /** 话务员一侧的通道，如 PJSIP/设备ID-00000001 */
    private String channel;

    /**
     * Like every field here, this must keep the JSON key name the PBX writes.
     */
    private String uniqueId;

    /** 对端号码 */
    private String connectedLineNum;

    /** 进入桥接的时间 */
    private Date dateReceived;
}
