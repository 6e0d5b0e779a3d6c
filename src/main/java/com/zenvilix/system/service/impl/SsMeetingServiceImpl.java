/*
 * Manages ad-hoc conference meetings stored as SsMeeting rows, with their members in
 * SsMeetingMember, and controls the Asterisk ConfBridge through AmiUtil manager actions. A meeting
 * moves from not started to going through startMeeting and then to ended through endMeeting, or
 * from not started to cancelled through stopMeeting. Before each of these changes, require() looks
 * the meeting up by its code and checks that it has the expected status. Starting a meeting dials
 * the initiator and the other members into the bridge through call(), while joinMeeting dials one
 * number. Ending a meeting, or deleting one that is going, first kicks every channel from the
 * bridge.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.AmiUtil;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SsMeetingDao;
import com.zenvilix.system.dao.SsMeetingMemberDao;
import com.zenvilix.system.domain.vo.JoinMeetingVo;
import com.zenvilix.system.entity.SsMeeting;
import com.zenvilix.system.entity.SsMeetingMember;
import com.zenvilix.system.enums.SsScheduleMeetingEnum;
import com.zenvilix.system.service.SsMeetingService;
import com.zenvilix.system.tool.SeqIdUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.asteriskjava.manager.action.ConfbridgeKickAction;
import org.asteriskjava.manager.action.OriginateAction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_CANCEL;
import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_END;
import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_GOING;
import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_NOT_START;

/**
 * The property names instanceAdmin and startMuted come from conference.properties, and call() uses
 * them as channel variable names.
 */
@Service
@PropertySource(value = {"classpath:/conference.properties"}, encoding = "utf-8")
public class SsMeetingServiceImpl extends ServiceImpl<SsMeetingDao, SsMeeting> implements SsMeetingService {
    @Autowired
    private SsMeetingMemberDao memberDao;

    @Autowired
    private SeqIdUtil seqIdUtil;

    /** 会议桥用户参数：主持人 */
    @Value("${instance.admin}")
    private String instanceAdmin;

    /** 会议桥用户参数：入会时静音 */
    @Value("${instance.start_muted}")
    private String startMuted;

    @Override
    public SsMeeting getMeeting(String meetingCode) {
        // getOne would throw if several rows shared a code, so limit 1 makes it return the first
        // match instead; it returns null for an unknown code.
        return getOne(new LambdaQueryWrapper<SsMeeting>().eq(SsMeeting::getMeetingCode, meetingCode).last("limit 1"));
    }

    @Override
    public List<SsMeeting> getMeetingList(SsMeeting ssMeeting) {
        // Only the current user's meetings are listed. Subject is a fuzzy match and code and
        // status are exact matches, each applied only when non-empty; the newest id comes first.
        return list(new LambdaQueryWrapper<SsMeeting>().eq(SsMeeting::getInitiator, SecurityUtils.getSortNumber())
                .like(StringUtils.isNotEmpty(ssMeeting.getSubject()), SsMeeting::getSubject, ssMeeting.getSubject())
                .eq(StringUtils.isNotEmpty(ssMeeting.getMeetingCode()), SsMeeting::getMeetingCode, ssMeeting.getMeetingCode())
                .eq(StringUtils.isNotEmpty(ssMeeting.getStatus()), SsMeeting::getStatus, ssMeeting.getStatus())
                .orderByDesc(SsMeeting::getId));
    }

    @Override
    public boolean editMeeting(SsMeeting ssMeeting) {
        // Status and initiator sent by the caller are discarded, so only this method sets them. On
        // update, the nulls leave the stored values in place under MyBatis-Plus's default not-null
        // update strategy.
        ssMeeting.setStatus(null);
        ssMeeting.setInitiator(null);
        // A missing id means a new meeting, which gets the next meeting code, the current user as
        // initiator and the not-started status.
        if (ssMeeting.getId() == null) {
            ssMeeting.setMeetingCode(seqIdUtil.getNextMeetingId());
            ssMeeting.setInitiator(SecurityUtils.getSortNumber());
            ssMeeting.setStatus(MEETING_STATUS_NOT_START.getCode());
            return save(ssMeeting);
        }
        SsMeeting old = getById(ssMeeting.getId());
        if (old == null) {
            throw new CustomException(MessageUtils.message("SsMeeting.meeting.notExist"));
        }
        // A meeting can be edited only while it is not started; the lookup uses the stored code,
        // so a status mismatch throws.
        require(old.getMeetingCode(), MEETING_STATUS_NOT_START);
        // Clearing the code keeps it fixed, because members and bridge actions are keyed by it.
        ssMeeting.setMeetingCode(null);
        return updateById(ssMeeting);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteMeeting(List<Long> ids) {
        // Ids with no row are simply missing from the list; when none exist, nothing is deleted
        // and false is returned.
        List<SsMeeting> meetings = listByIds(ids);
        if (meetings.isEmpty()) {
            return false;
        }
        // Going meetings are emptied on the bridge with the all target before their rows are
        // removed.
        meetings.stream().filter(meeting -> MEETING_STATUS_GOING.getCode().equals(meeting.getStatus()))
                .forEach(meeting -> AmiUtil.getManagerConnection(new ConfbridgeKickAction(meeting.getMeetingCode(), "all")));
        // Member rows are deleted by meeting code because members refer to meetings by code, not
        // by id.
        memberDao.delete(new LambdaQueryWrapper<SsMeetingMember>().in(SsMeetingMember::getMeetingCode,
                meetings.stream().map(SsMeeting::getMeetingCode).collect(Collectors.toList())));
        return removeByIds(ids);
    }

    @Override
    public boolean startMeeting(String meetingCode) {
        // The status is saved as going before any number is dialled.
        SsMeeting meeting = require(meetingCode, MEETING_STATUS_NOT_START);
        meeting.setStatus(MEETING_STATUS_GOING.getCode());
        meeting.setStartTime(new Date());
        updateById(meeting);
        // The initiator joins as admin and unmuted, and the loop skips that number so it is not
        // dialled twice. Other members are admin only with the master role and muted only when
        // muted is TRUE; a null flag means unmuted.
        call(meetingCode, meeting.getInitiator(), true, false);
        for (SsMeetingMember member : members(meetingCode)) {
            if (!member.getNumber().equals(meeting.getInitiator())) {
                call(meetingCode, member.getNumber(), SsMeetingMember.ROLE_MASTER.equals(member.getRole()),
                        Boolean.TRUE.equals(member.getMuted()));
            }
        }
        // Returns true whatever the individual call responses were.
        return true;
    }

    @Override
    public boolean stopMeeting(String meetingCode) {
        // Only a not-started meeting can be cancelled; a going meeting has to be ended with
        // endMeeting.
        SsMeeting meeting = require(meetingCode, MEETING_STATUS_NOT_START);
        meeting.setStatus(MEETING_STATUS_CANCEL.getCode());
        return updateById(meeting);
    }

    @Override
    public boolean joinMeeting(JoinMeetingVo joinMeetingVo) {
        SsMeeting meeting = require(joinMeetingVo.getMeetingCode(), MEETING_STATUS_GOING);
        String number = joinMeetingVo.getNumber();
        // A number that is not a listed member gets an empty member, so it joins unmuted and is
        // admin only if it is the initiator.
        SsMeetingMember member = members(meeting.getMeetingCode()).stream().filter(item -> item.getNumber().equals(number))
                .findFirst().orElse(new SsMeetingMember());
        return call(meeting.getMeetingCode(), number, number.equals(meeting.getInitiator())
                || SsMeetingMember.ROLE_MASTER.equals(member.getRole()), Boolean.TRUE.equals(member.getMuted()));
    }

    @Override
    public boolean endMeeting(String meetingCode) {
        SsMeeting meeting = require(meetingCode, MEETING_STATUS_GOING);
        // Every channel is kicked before the meeting is marked ended with its end time.
        AmiUtil.getManagerConnection(new ConfbridgeKickAction(meetingCode, "all"));
        meeting.setStatus(MEETING_STATUS_END.getCode());
        meeting.setEndTime(new Date());
        return updateById(meeting);
    }

    /** 会议须存在且处于该状态 */
    private SsMeeting require(String meetingCode, SsScheduleMeetingEnum status) {
        SsMeeting meeting = getMeeting(meetingCode);
        if (meeting == null) {
            throw new CustomException(MessageUtils.message("SsMeeting.meeting.notExist"));
        }
        // For example, ending a meeting that is still not started fails here with the state
        // message.
        if (!status.getCode().equals(meeting.getStatus())) {
            throw new CustomException(MessageUtils.message("SsMeeting.meeting.state"));
        }
        return meeting;
    }

    private List<SsMeetingMember> members(String meetingCode) {
        return memberDao.selectList(new LambdaQueryWrapper<SsMeetingMember>().eq(SsMeetingMember::getMeetingCode, meetingCode));
    }

    /** 经管理接口把号码呼入会议桥 */
    private boolean call(String meetingCode, String number, boolean admin, boolean muted) {
        OriginateAction action = new OriginateAction();
        // A Local channel dials the number through the from-exten-sip context and, once answered,
        // runs ConfBridge with the meeting code as the conference name, the same name the kick
        // actions use. For example, number 8001 gives channel Local/8001@from-exten-sip and caller
        // id 8001 <8001>.
        action.setChannel("Local/" + number + "@from-exten-sip");
        action.setApplication("ConfBridge");
        action.setData(meetingCode);
        action.setCallerId(number + " <" + number + ">");
        // Async origination returns once the manager accepts the request, and the 60000 ms timeout
        // gives the callee 60 seconds to answer.
        action.setAsync(true);
        action.setTimeout(60000L);
        // The variable values are yes or no, and every call also sets MEETING to 1.
        action.setVariable(instanceAdmin, admin ? "yes" : "no");
        action.setVariable(startMuted, muted ? "yes" : "no");
        action.setVariable("MEETING", "1");
        // Returns true only when the manager response is exactly Success.
        return "Success".equals(AmiUtil.getManagerConnection(action).getResponse());
    }
}
