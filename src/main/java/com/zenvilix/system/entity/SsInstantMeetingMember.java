/*
 * One participant of an instant meeting, stored in Redis as JSON, with speak and listen state,
 * kick and permission flags, and icon strings.
 */
package com.zenvilix.system.entity;

import lombok.Data;

/**
 * 立即式会议与会者（库 0 的 member::与会者号码::立即式会议键 下以 JSON 存放）
 */
@Data
public class SsInstantMeetingMember {
    private String meetingId;

    /** 发起者号码 */
    private String number;

    private String participantPhoneNumber;

    /** TYPE_ADMIN 或 TYPE_GUEST */
    private String type;

    private String memberStatus;

    /**
     * Boxed Boolean, so a value missing from the JSON reads as null, not false.
     */
    private Boolean meetingStatusSpeak;

    private Boolean meetingStatusListen;

    private Boolean kick;

    private Boolean changePermissions;

    private String speakIcon;

    private String listenIcon;
}
