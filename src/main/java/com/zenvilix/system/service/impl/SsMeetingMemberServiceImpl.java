/*
 * Keeps a conference's stored member rows in step with live control on the PBX. Rows are read and
 * written through MyBatis-Plus. Mute, unmute and kick are sent as Asterisk Manager confbridge
 * actions addressed by the member's channel, which is read from Redis and exists only once the
 * number has joined. The live action goes first, and the stored muted flag changes only after the
 * PBX answers Success. Where a meeting, member or channel must exist, its absence throws
 * CustomException with a localized message.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.gson.Gson;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.AmiUtil;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SsMeetingMemberDao;
import com.zenvilix.system.domain.vo.DeleteMeetingMemberVo;
import com.zenvilix.system.entity.InstantMeetingInfo;
import com.zenvilix.system.entity.SsMeetingMember;
import com.zenvilix.system.service.SsMeetingMemberService;
import com.zenvilix.system.service.SsMeetingService;

import java.util.List;

import org.asteriskjava.manager.action.ConfbridgeKickAction;
import org.asteriskjava.manager.action.ConfbridgeMuteAction;
import org.asteriskjava.manager.action.ConfbridgeUnmuteAction;
import org.asteriskjava.manager.action.ManagerAction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Service
public class SsMeetingMemberServiceImpl extends ServiceImpl<SsMeetingMemberDao, SsMeetingMember>
        implements SsMeetingMemberService {
    private static final Gson GSON = new Gson();

    @Autowired
    private SsMeetingService meetingService;

    @Autowired
    private JedisPool jedisPool;

    @Override
    public SsMeetingMember getSsMeetingMember(Long id) {
        return getById(id);
    }

    @Override
    public List<SsMeetingMember> getMeetingMemberList(SsMeetingMember ssMeetingMember) {
        // Each filter applies only when its value is non-empty, so an empty probe returns every
        // member.
        return list(new LambdaQueryWrapper<SsMeetingMember>()
                .eq(StringUtils.isNotEmpty(ssMeetingMember.getMeetingCode()), SsMeetingMember::getMeetingCode,
                        ssMeetingMember.getMeetingCode())
                .eq(StringUtils.isNotEmpty(ssMeetingMember.getNumber()), SsMeetingMember::getNumber, ssMeetingMember.getNumber()));
    }

    @Override
    public boolean saveMeetingMember(List<SsMeetingMember> meetingMemberList) {
        // Every member is checked before saveBatch, so the first bad entry throws and nothing in
        // the list is stored.
        for (SsMeetingMember member : meetingMemberList) {
            if (meetingService.getMeeting(member.getMeetingCode()) == null) {
                throw new CustomException(MessageUtils.message("SsMeeting.meeting.notExist"));
            }
            if (member(member.getMeetingCode(), member.getNumber()) != null) {
                throw new CustomException(MessageUtils.message("SsMeeting.member.exists"));
            }
            // Clearing the id makes the insert create a new key even if the caller sent one.
            member.setId(null);
            // Any role other than master, including null, is stored as member.
            member.setRole(SsMeetingMember.ROLE_MASTER.equals(member.getRole()) ? member.getRole() : SsMeetingMember.ROLE_MEMBER);
            // A null muted flag is stored as false.
            member.setMuted(Boolean.TRUE.equals(member.getMuted()));
        }
        return saveBatch(meetingMemberList);
    }

    @Override
    public boolean editMeetingMember(SsMeetingMember meetingMember) {
        // Under MyBatis-Plus's default strategy of skipping null fields, clearing these leaves the
        // meeting and number columns unchanged.
        meetingMember.setMeetingCode(null);
        meetingMember.setNumber(null);
        return updateById(meetingMember);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean transferPermissionsToMaster(String meetingCode, String memberNumber) {
        // Looking the member up first makes an unknown number throw before anyone is demoted.
        SsMeetingMember member = require(meetingCode, memberNumber);
        // Every member of the meeting is demoted so that only the chosen one ends as master; the
        // transaction undoes this if the promotion fails.
        update(new LambdaUpdateWrapper<SsMeetingMember>().eq(SsMeetingMember::getMeetingCode, meetingCode)
                .set(SsMeetingMember::getRole, SsMeetingMember.ROLE_MEMBER));
        member.setRole(SsMeetingMember.ROLE_MASTER);
        return updateById(member);
    }

    @Override
    public boolean removeMasterPermissions(String meetingCode, String memberNumber) {
        // Only this member's role changes, so the meeting may be left with no master.
        SsMeetingMember member = require(meetingCode, memberNumber);
        member.setRole(SsMeetingMember.ROLE_MEMBER);
        return updateById(member);
    }

    @Override
    public boolean deleteMeetingMember(DeleteMeetingMemberVo vo) {
        for (String number : vo.getNumbers()) {
            // Numbers that have not joined have no channel and are only deleted from the table.
            String channel = channel(vo.getMeetingCode(), number);
            if (channel != null) {
                // The kick's response is not examined, so the rows are deleted whatever the PBX
                // answers.
                AmiUtil.getManagerConnection(new ConfbridgeKickAction(vo.getMeetingCode(), channel));
            }
        }
        return remove(new LambdaQueryWrapper<SsMeetingMember>().eq(SsMeetingMember::getMeetingCode, vo.getMeetingCode())
                .in(SsMeetingMember::getNumber, vo.getNumbers()));
    }

    @Override
    public boolean mute(String meetingCode, String memberNumber) {
        // joined throws when the number has no channel, and because of && the muted flag is
        // written only when the PBX reports Success.
        return send(new ConfbridgeMuteAction(meetingCode, joined(meetingCode, memberNumber)))
                && setMuted(meetingCode, memberNumber, true);
    }

    @Override
    public boolean unMute(String meetingCode, String memberNumber) {
        return send(new ConfbridgeUnmuteAction(meetingCode, joined(meetingCode, memberNumber)))
                && setMuted(meetingCode, memberNumber, false);
    }

    @Override
    public boolean kick(String meetingCode, String memberNumber) {
        // Only the PBX acts, and the member row stays in the table, unlike in deleteMeetingMember.
        return send(new ConfbridgeKickAction(meetingCode, joined(meetingCode, memberNumber)));
    }

    private SsMeetingMember member(String meetingCode, String number) {
        // limit 1 keeps getOne from failing when duplicate rows exist for one meeting and number.
        return getOne(new LambdaQueryWrapper<SsMeetingMember>().eq(SsMeetingMember::getMeetingCode, meetingCode)
                .eq(SsMeetingMember::getNumber, number).last("limit 1"));
    }

    private SsMeetingMember require(String meetingCode, String number) {
        SsMeetingMember member = member(meetingCode, number);
        if (member == null) {
            throw new CustomException(MessageUtils.message("SsMeeting.member.notExist"));
        }
        return member;
    }

    /** 号码在会议中的通道（PBX 记录于 Redis 库 1），未入会为 null */
    private String channel(String meetingCode, String number) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // The key joins the join-instant prefix, the meeting code and the number with the
            // connector. A missing key yields a null string, which Gson turns into null.
            InstantMeetingInfo joined = GSON.fromJson(jedis.get(RedisKeyEnum.JOIN_INSTANT.getKey() + RedisKeyEnum.CONNECTOR.getKey()
                    + meetingCode + RedisKeyEnum.CONNECTOR.getKey() + number), InstantMeetingInfo.class);
            return joined == null ? null : joined.getChannel();
        }
    }

    private String joined(String meetingCode, String number) {
        String channel = channel(meetingCode, number);
        if (channel == null) {
            throw new CustomException(MessageUtils.message("SsInstantMeetingController.meeting.notJoin"));
        }
        return channel;
    }

    private static boolean send(ManagerAction action) {
        // An action counts as successful only when the response text is exactly Success.
        return "Success".equals(AmiUtil.getManagerConnection(action).getResponse());
    }

    private boolean setMuted(String meetingCode, String number, boolean muted) {
        update(new LambdaUpdateWrapper<SsMeetingMember>().eq(SsMeetingMember::getMeetingCode, meetingCode)
                .eq(SsMeetingMember::getNumber, number).set(SsMeetingMember::getMuted, muted));
        // The result does not depend on how many rows changed, so mute and unmute report the PBX
        // outcome.
        return true;
    }
}
