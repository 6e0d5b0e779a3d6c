/*
 * Members of self-service phone conferences: member rows through MyBatis-Plus, chair-role changes,
 * and live call control. Mute, unmute and kick name a member by meeting code and number and act on
 * a call already in the conference.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.vo.DeleteMeetingMemberVo;
import com.zenvilix.system.entity.SsMeetingMember;

import java.util.List;

/**
 * 自助服务电话会议成员；静音、踢人作用于已入会的通道（Redis 库 1 的 join_instant::会议ID::号码）
 */
public interface SsMeetingMemberService extends IService<SsMeetingMember> {
    /**
     * Fetches one member by row id rather than by meeting code and number.
     */
    SsMeetingMember getSsMeetingMember(Long id);

    /** 按会议ID、号码 */
    List<SsMeetingMember> getMeetingMemberList(SsMeetingMember ssMeetingMember);

    /** 添加成员：会议须存在，号码不能已是成员 */
    boolean saveMeetingMember(List<SsMeetingMember> meetingMemberList);

    boolean editMeetingMember(SsMeetingMember meetingMember);

    /** 成员成为主席，其他主席成为普通成员 */
    boolean transferPermissionsToMaster(String meetingCode, String memberNumber);

    boolean removeMasterPermissions(String meetingCode, String memberNumber);

    /** 删除成员，已入会的踢出 */
    boolean deleteMeetingMember(DeleteMeetingMemberVo vo);

    boolean mute(String meetingCode, String memberNumber);

    boolean unMute(String meetingCode, String memberNumber);

    boolean kick(String meetingCode, String memberNumber);
}
