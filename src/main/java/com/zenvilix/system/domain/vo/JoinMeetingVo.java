/*
 * Holds a meeting code and the single number to call into it.
 */
package com.zenvilix.system.domain.vo;

import lombok.Data;

/**
 * 加入会议：把号码呼入进行中的会议
 */
@Data
public class JoinMeetingVo {
    private String meetingCode;

    private String number;
}
