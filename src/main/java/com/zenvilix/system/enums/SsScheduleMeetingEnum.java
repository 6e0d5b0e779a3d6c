/*
 * Meeting status codes held as strings, running from not started at 0, through going and ended, to
 * cancelled at 3.
 */
package com.zenvilix.system.enums;

/**
 * 会议状态（预定式会议、立即式会议的会议记录、自助服务电话会议共用）
 */
public enum SsScheduleMeetingEnum {
    MEETING_STATUS_NOT_START("0"),
    MEETING_STATUS_GOING("1"),
    MEETING_STATUS_END("2"),
    MEETING_STATUS_CANCEL("3");

    private final String code;

    SsScheduleMeetingEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
