package com.zenvilix.system.entity;

import lombok.Data;

/**
 * 已入会的与会者（PBX 在 Redis 库 1 的 join_instant::会议ID::号码 下以 JSON 写入）
 */
@Data
public class InstantMeetingInfo {
    /**
     * meetingId and number match the two parts of the Redis key.
     */
    private String meetingId;

    private String number;

    /** 入会的通道 */
    private String channel;
}
