/*
 * Removes the member rows of a scheduled meeting by its meeting id.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SsScheduleMeetingMemberDao;
import com.zenvilix.system.entity.SsScheduleMeetingMember;
import com.zenvilix.system.service.ISsScheduleMeetingMemberService;

import org.springframework.stereotype.Service;

@Service
public class SsScheduleMeetingMemberServiceImpl extends ServiceImpl<SsScheduleMeetingMemberDao, SsScheduleMeetingMember>
        implements ISsScheduleMeetingMemberService {
    @Override
    public boolean deleteMeetingMember(String meetingId) {
        // Deletes every member row with this meeting id and returns false when no row matched.
        return remove(new LambdaQueryWrapper<SsScheduleMeetingMember>().eq(SsScheduleMeetingMember::getMeetingId, meetingId));
    }
}
