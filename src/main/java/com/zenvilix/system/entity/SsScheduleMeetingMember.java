/*
 * One invited participant per row of a scheduled meeting, linked by meetingId, with identity
 * marking moderator or guest.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 预定式会议成员 ss_schedule_meeting_member
 */
@Data
@TableName("ss_schedule_meeting_member")
public class SsScheduleMeetingMember {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String meetingId;

    /**
     * Participant number stored as text.
     */
    private String participantPhoneNumber;

    /** 身份：moderator 主持人，guest 与会者 */
    private String identity;
}
