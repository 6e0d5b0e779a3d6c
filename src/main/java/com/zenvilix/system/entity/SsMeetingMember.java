/*
 * One member of a self-service conference, linked to SsMeeting by meetingCode; role holds one of
 * the two constants declared here.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 自助服务电话会议成员 ss_meeting_member
 */
@Data
@TableName("ss_meeting_member")
public class SsMeetingMember {
    /** 主席 */
    public static final String ROLE_MASTER = "master";

    /** 普通成员 */
    public static final String ROLE_MEMBER = "member";

    /**
     * Database key; the static constants above are not mapped as columns.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Holds the same text as SsMeeting.meetingCode.
     */
    private String meetingCode;

    private String number;

    private String name;

    /** master 或 member */
    private String role;

    /** 静音 */
    private Boolean muted;
}
