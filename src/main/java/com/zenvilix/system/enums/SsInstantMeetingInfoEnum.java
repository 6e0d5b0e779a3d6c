package com.zenvilix.system.enums;

/**
 * 立即式会议信息的取值
 */
public enum SsInstantMeetingInfoEnum {
    /**
     * Fixed setting values for instant meetings. Two constants share the value on, so only name(),
     * not getName(), tells them apart.
     */
    MEETING_STATUS_ON("on"),
    ON_GOING_CONFERENCE_PROMPT_TONE_OFF("off"),
    AUTOMATICALLY_ADD_PARTICIPANT_ON("on");

    private final String name;

    SsInstantMeetingInfoEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
