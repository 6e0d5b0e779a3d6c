/*
 * Provides generic CRUD for scheduled meeting members, plus bulk removal of all members of one
 * meeting ID.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SsScheduleMeetingMember;

public interface ISsScheduleMeetingMemberService extends IService<SsScheduleMeetingMember> {
    /** 删除会议的全部成员 */
    boolean deleteMeetingMember(String meetingId);
}
