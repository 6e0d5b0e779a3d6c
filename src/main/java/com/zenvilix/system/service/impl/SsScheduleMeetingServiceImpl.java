/*
 * Schedules meetings ahead of time and keeps them within resource limits. check() validates the
 * time window and counts the overlapping not-started or going meetings and their members against
 * resourceLimitNum, where index 0 is the meeting limit and index 1 the member limit; both save and
 * update call it before writing. A new meeting gets a generated meeting id, the current user as
 * scheduler, the configured meeting access prefix and random six-digit passwords where none are
 * given. Update and delete also touch a Redis key in database 1 made from SCHEDULE_MEETING_ID plus
 * the meeting id.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.utils.AmiUtil;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.SsScheduleMeetingDao;
import com.zenvilix.system.dao.SsScheduleMeetingMemberDao;
import com.zenvilix.system.entity.SsScheduleMeeting;
import com.zenvilix.system.entity.SsScheduleMeetingMember;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.service.ISsScheduleMeetingService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.tool.SeqIdUtil;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.asteriskjava.manager.action.ConfbridgeKickAction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_GOING;
import static com.zenvilix.system.enums.SsScheduleMeetingEnum.MEETING_STATUS_NOT_START;

@Service
public class SsScheduleMeetingServiceImpl extends ServiceImpl<SsScheduleMeetingDao, SsScheduleMeeting>
        implements ISsScheduleMeetingService {
    /**
     * check() parses start and end with this pattern, and its zero-padded fields make the strings
     * sort in time order.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Random RANDOM = new SecureRandom();

    @Autowired
    private SsScheduleMeetingMemberDao memberDao;

    @Autowired
    private ITmCalleePrefixConfigurationService calleePrefixService;

    @Autowired
    private SeqIdUtil seqIdUtil;

    @Autowired
    private JedisPool jedisPool;

    @Override
    public AjaxResult<SsScheduleMeeting> saveScheduleMeeting(SsScheduleMeeting meeting, int[] resourceLimitNum) {
        // Validation runs before any field is set; a refusal returns its localized message and
        // nothing is saved.
        String refused = check(meeting, resourceLimitNum);
        if (refused != null) {
            return AjaxResult.error(MessageUtils.message(refused));
        }
        // The client's id is dropped so save always inserts; scheduler, meeting id and status are
        // assigned here.
        meeting.setId(null);
        meeting.setScheduler(SecurityUtils.getSortNumber());
        meeting.setMeetingId(seqIdUtil.getNextMeetingId());
        meeting.setMeetingStatus(MEETING_STATUS_NOT_START.getCode());
        // The access code is the prefix configured for the call property meetingCall, or null when
        // there is none.
        TmCalleePrefixConfiguration prefix = calleePrefixService.getOne(new LambdaQueryWrapper<TmCalleePrefixConfiguration>()
                .eq(TmCalleePrefixConfiguration::getCallProperty, "meetingCall").last("limit 1"));
        meeting.setAccessCode(prefix == null ? null : prefix.getPrefix());
        // Passwords are generated only when empty; supplied ones are kept as given.
        if (StringUtils.isEmpty(meeting.getGuestPassword())) {
            meeting.setGuestPassword(password());
        }
        if (StringUtils.isEmpty(meeting.getModeratorPassword())) {
            meeting.setModeratorPassword(password());
        }
        // The save result is not checked, and the returned meeting carries the generated values.
        save(meeting);
        return AjaxResult.success(meeting);
    }

    @Override
    public AjaxResult<Object> updateScheduleMeeting(SsScheduleMeeting meeting, int[] resourceLimitNum) {
        // A missing id and an unknown row both give the not-exists error.
        SsScheduleMeeting old = meeting.getId() == null ? null : getById(meeting.getId());
        if (old == null) {
            return AjaxResult.error(MessageUtils.message("SsScheduleMeetingController.not.exits"));
        }
        if (!MEETING_STATUS_NOT_START.getCode().equals(old.getMeetingStatus())) {
            return AjaxResult.error(MessageUtils.message("SsMeeting.meeting.state"));
        }
        // Copying the stored meeting id first makes check() leave this meeting out of the overlap
        // list and then count its own members with the others.
        meeting.setMeetingId(old.getMeetingId());
        String refused = check(meeting, resourceLimitNum);
        if (refused != null) {
            return AjaxResult.error(MessageUtils.message(refused));
        }
        // These nulls keep the stored scheduler, status and access code.
        meeting.setScheduler(null);
        meeting.setMeetingStatus(null);
        meeting.setAccessCode(null);
        updateById(meeting);
        // After the row is updated, the Redis entry for this meeting id in database 1 is set to
        // the new start time.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            jedis.set(RedisKeyEnum.SCHEDULE_MEETING_ID.getKey() + old.getMeetingId(), meeting.getStartTime());
        }
        return AjaxResult.success();
    }

    @Override
    public SsScheduleMeeting getMeeting(String meetingId) {
        return getOne(new LambdaQueryWrapper<SsScheduleMeeting>().eq(SsScheduleMeeting::getMeetingId, meetingId).last("limit 1"));
    }

    @Override
    public boolean deleteMeeting(String meetingId) {
        SsScheduleMeeting meeting = getMeeting(meetingId);
        // Only a going meeting is kicked; an unknown id skips the kick but still reaches the Redis
        // delete.
        if (meeting != null && MEETING_STATUS_GOING.getCode().equals(meeting.getMeetingStatus())) {
            AmiUtil.getManagerConnection(new ConfbridgeKickAction(meetingId, "all"));
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            // Returns true only if the Redis key existed and was deleted.
            return jedis.del(RedisKeyEnum.SCHEDULE_MEETING_ID.getKey() + meetingId) > 0;
        }
    }

    /**
     * 时间须在将来且结束晚于开始；与之时间重叠的未开始、进行中的会议数及其成员数须低于上限。返回拒绝的消息键
     */
    private String check(SsScheduleMeeting meeting, int[] resourceLimitNum) {
        try {
            LocalDateTime start = LocalDateTime.parse(meeting.getStartTime(), TIME);
            // Start must be strictly in the future, and end strictly after start.
            if (!start.isAfter(LocalDateTime.now()) || !LocalDateTime.parse(meeting.getEndTime(), TIME).isAfter(start)) {
                return "SsScheduleMeetingController.param.Illegal";
            }
        } catch (DateTimeParseException | NullPointerException e) {
            // A missing start or end makes parse throw NullPointerException, so it is reported as
            // illegal, the same as a malformed time.
            return "SsScheduleMeetingController.param.Illegal";
        }
        // Two meetings overlap when each starts before the other ends. For example, a new meeting
        // from 10:00 to 11:00 overlaps one from 10:30 to 12:00 but not one from 11:00 to 12:00, so
        // back-to-back meetings are allowed.
        List<String> meetingIds = list(new LambdaQueryWrapper<SsScheduleMeeting>().select(SsScheduleMeeting::getMeetingId)
                .in(SsScheduleMeeting::getMeetingStatus, MEETING_STATUS_NOT_START.getCode(), MEETING_STATUS_GOING.getCode())
                .lt(SsScheduleMeeting::getStartTime, meeting.getEndTime()).gt(SsScheduleMeeting::getEndTime, meeting.getStartTime())
                .ne(meeting.getMeetingId() != null, SsScheduleMeeting::getMeetingId, meeting.getMeetingId()))
                .stream().map(SsScheduleMeeting::getMeetingId).collect(Collectors.toList());
        // The request is refused when the overlapping meetings already reach the limit; with a
        // limit of 3 and 3 overlaps, the new meeting would be the fourth.
        if (meetingIds.size() >= resourceLimitNum[0]) {
            return "SsScheduleMeetingController.resource.meeting";
        }
        // A new meeting has no id and no members yet, so only an existing meeting adds its own
        // members to the count.
        if (meeting.getMeetingId() != null) {
            meetingIds.add(meeting.getMeetingId());
        }
        // An empty list skips the member query and passes; otherwise the request is refused when
        // the members across these meetings reach resourceLimitNum[1].
        if (!meetingIds.isEmpty() && memberDao.selectCount(new LambdaQueryWrapper<SsScheduleMeetingMember>()
                .in(SsScheduleMeetingMember::getMeetingId, meetingIds)) >= resourceLimitNum[1]) {
            return "SsScheduleMeetingController.resource.people";
        }
        return null;
    }

    /** 6 位随机数字 */
    private static String password() {
        // Each digit is drawn separately from 0 to 9, so leading zeros can occur and the result
        // stays a string.
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            password.append(RANDOM.nextInt(10));
        }
        return password.toString();
    }
}
