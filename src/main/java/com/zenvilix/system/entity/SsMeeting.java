/*
 * Records one self-service conference: its bridge code, subject, initiator, start and end times,
 * and status text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 自助服务电话会议 ss_meeting
 */
@Data
@TableName("ss_meeting")
public class SsMeeting {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 会议ID，即会议桥名 */
    private String meetingCode;

    private String subject;

    /** 发起者号码 */
    private String initiator;

    /**
     * startTime and endTime are Date values, unlike the text times in SsScheduleMeeting.
     */
    private Date startTime;

    private Date endTime;

    /** SsScheduleMeetingEnum */
    private String status;
}
