/*
 * Records a scheduled conference, and instant ones as well, with its scheduler, times, status,
 * access code, and guest and moderator passwords.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 预定式会议（立即式会议也记录于此） ss_schedule_meeting
 */
@Data
@TableName("ss_schedule_meeting")
public class SsScheduleMeeting {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Business meeting ID that ss_schedule_meeting_member rows share; separate from the database
     * id.
     */
    private String meetingId;

    private String subject;

    /** 预定者号码 */
    private String scheduler;

    /** yyyy-MM-dd HH:mm:ss */
    private String startTime;

    /**
     * Same text format as startTime; text comparison orders times correctly only while both keep
     * that zero-padded form.
     */
    private String endTime;

    /** SsScheduleMeetingEnum */
    private String meetingStatus;

    private String accessCode;

    private String guestPassword;

    private String moderatorPassword;
}
