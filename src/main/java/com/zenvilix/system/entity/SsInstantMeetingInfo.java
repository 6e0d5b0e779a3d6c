package com.zenvilix.system.entity;

import java.util.Date;

import lombok.Data;

/**
 * 立即式会议（库 0 的 instant_meeting::发起者号码::会议ID 下以 JSON 存放）
 */
@Data
public class SsInstantMeetingInfo {
    /** 发起者号码 */
    private Long number;

    /**
     * Matches the Redis key parts. number is a Long, while other meeting records use strings.
     */
    private String meetingId;

    private String subject;

    /** 会议接入码（被叫字冠中呼叫属性为 meetingCall 的字冠） */
    private String meetingAccessCode;

    private String meetingStatus;

    private Date startTime;

    /**
     * The type field below is a primitive int, so an unset value reads as 0, an instant meeting.
     */
    private Date endTime;

    /** 结束时间的毫秒数 */
    private Long timeRemaining;

    /** 0 主持人视图，1 与会者视图 */
    private Integer explain;

    /** 0 立即式会议，1 由预定式会议转成 */
    private int type;

    private String onGoingConferencePromptTone;

    private String automaticallyAddParticipant;

    private String guestPassword;

    private String moderatorPassword;
}
