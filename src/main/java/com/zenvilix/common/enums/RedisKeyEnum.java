/*
 * Key strings and prefixes for PBX runtime state in Redis. Values ending in a separator are
 * prefixes to which an id or number is appended, such as extension_state:: followed by a device
 * id. Values ending in * are Redis glob patterns, not keys. The rest are whole keys.
 */
package com.zenvilix.common.enums;

/**
 * PBX 运行状态在 Redis(库 1) 中的键
 */
public enum RedisKeyEnum {
    /** 键的连接符（会议的键按它切分） */
    CONNECTOR("::"),
    LICENSE("license"),
    LICENSE_STATUS("license_status"),
    LICENSE_STATUS_ALARM("license_status_alarm"),
    /** 分机状态，后接设备ID */
    EXTENSION_STATE("extension_state::"),
    TOTAL("total"),
    TOTAL_PEOPLE("total_people"),
    USE_CHANNELCOUNT("use_channelcount"),
    USE_MEETINGCOUNT("use_meetingcount"),
    USE_VOICECOUNT("use_voicecount"),
    /**
     * A distinct key from USE_CHANNELCOUNT; the two strings differ only by the underscore before
     * count.
     */
    USE_CHANNEL_COUNT("use_channel_count"),
    /** 话务台心跳，后接号码 */
    SOFT_CONSOLE("soft_console:"),
    /** 已登录话务台 */
    LOGIN_SOFT_CONSOLE_PREFIX("soft_console:*"),
    /** 话务台组队列中排队的来电，后接组号（键即队列名） */
    CONSOLE_GROUP("consoleGroup:"),
    BRIDGE_CONSOLE_GROUP("bridge_console_group:"),
    CHANNEL_LOCAL("channel_local:*"),
    CONSULTING("consulting:"),
    ATXFER("atxfer:"),
    ACTIVE_SESSION("active_session:"),
    INSTANT_MEETING("instant_meeting"),
    CONFERENCE_ADMIN("conference_admin"),
    CONFERENCE_CHANNEL("conference_channel:"),
    MEMBER("member"),
    JOIN_INSTANT("join_instant"),
    SCHEDULE_MEETING_ID("schedule_meeting_id:"),
    /** 会议ID的序号 */
    MEETING_ID("meeting_id"),
    /** 许可证芯片的设备名 */
    LICENSE_DEV_NAME("license_dev_name");

    private final String key;

    RedisKeyEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
