/*
 * Holds a meeting code and the member numbers to remove from it.
 */
package com.zenvilix.system.domain.vo;

import java.util.List;

import lombok.Data;

/**
 * 删除会议成员：会议ID与成员号码
 */
@Data
public class DeleteMeetingMemberVo {
    private String meetingCode;

    private List<String> numbers;
}
