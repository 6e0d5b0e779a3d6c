/*
 * Holds an instant meeting's initiator and chair; constructor arguments follow field order:
 * initiator, admin, meetingId.
 */
package com.zenvilix.system.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 立即式会议的发起者与主席（库 0 的 conference_admin::会议ID 下以 JSON 存放）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SsInstantMeetingAdmin {
    private String initiator;

    private String admin;

    private String meetingId;
}
