/*
 * Builds the current user's meeting overview for GET /self/meeting/queryMyMeeting, using the
 * caller's number from SecurityUtils as the key for the lookups. The response data map gets two
 * lists: future not-started meetings the user scheduled, and future not-started meetings the user
 * takes part in but did not schedule. Participation is found in two steps. First, distinct meeting
 * ids are collected from the member table by phone number; then the schedule table is queried with
 * those ids.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.entity.SsScheduleMeeting;
import com.zenvilix.system.entity.SsScheduleMeetingMember;
import com.zenvilix.system.enums.SsScheduleMeetingEnum;
import com.zenvilix.system.service.ISsScheduleMeetingMemberService;
import com.zenvilix.system.service.ISsScheduleMeetingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 我的会议
 */
@RestController
@RequestMapping({"/self/meeting"})
@Api(tags = "我的会议")
public class MyMeetingController {

    // Reads SsScheduleMeeting rows through MyBatis-Plus lambda wrappers.
    private final ISsScheduleMeetingService ssScheduleMeetingService;
    // Reads participant rows, used only to map a phone number to meeting ids.
    private final ISsScheduleMeetingMemberService ssScheduleMeetingMemberService;

    @Autowired
    public MyMeetingController(ISsScheduleMeetingService ssScheduleMeetingService, ISsScheduleMeetingMemberService ssScheduleMeetingMemberService) {
        this.ssScheduleMeetingService = ssScheduleMeetingService;
        this.ssScheduleMeetingMemberService = ssScheduleMeetingMemberService;
    }

    @ApiOperation("查询我的会议记录")
    @GetMapping(value = {"/queryMyMeeting"})
    public AjaxResult<Map<String, Object>> queryMyMeeting(){
        // This number is matched against the scheduler column and the participant phone number
        // column in the queries below.
        String number = SecurityUtils.getSortNumber();
        Map<String, Object> data = new HashMap<>();
        // The two helpers below write their lists into result.data under separate keys, so neither
        // depends on the other's output.
        AjaxResult<Map<String, Object>> result = AjaxResult.success(data);
        //查询创建人是本人的会议且未开始的会议，但是状态不是删除
        queryNotStartScheduleMeeting(number, result);
        //查询是参与者的会议
        queryIsMemberScheduleMeeting(number, result);
        return result;
    }

    // Collects going meetings the user scheduled, then appends going meetings whose id appears in
    // the user's member rows, and stores the result under "scheduleMeetingStarted". A meeting the
    // user both scheduled and is a member of matches both queries, so it appears twice in the
    // list.
    private void queryStartedScheduleMeeting(String number, AjaxResult<Map<String, Object>> ajaxResult) {
        // 查询本人发起或参与的进行中的会议
        LambdaQueryWrapper<SsScheduleMeeting> scheduleWrapper = new LambdaQueryWrapper<>();
        scheduleWrapper.eq(SsScheduleMeeting::getScheduler, number)
                .eq(SsScheduleMeeting::getMeetingStatus, SsScheduleMeetingEnum.MEETING_STATUS_GOING.getCode());
        // The first result is copied into a new ArrayList so that addAll can append the member
        // meetings whatever list type the service returns.
        List<SsScheduleMeeting> list = new ArrayList<>(ssScheduleMeetingService.list(scheduleWrapper));

        List<String> distinctMeetingIds = queryIsMeetingMemberMeetingId(number);
        if (!CollectionUtils.isEmpty(distinctMeetingIds)) {
            // clear() drops the scheduler condition; without it the second query would still
            // require the user to be the scheduler and would miss meetings scheduled by others.
            scheduleWrapper.clear();
            scheduleWrapper.in(SsScheduleMeeting::getMeetingId, distinctMeetingIds)
                    .eq(SsScheduleMeeting::getMeetingStatus, SsScheduleMeetingEnum.MEETING_STATUS_GOING.getCode());
            List<SsScheduleMeeting> memberMeetingList = ssScheduleMeetingService.list(scheduleWrapper);
            list.addAll(memberMeetingList);
        }

        ajaxResult.data.put("scheduleMeetingStarted",list);
    }

    // Lists meetings the user scheduled whose status is not-started and whose start time is
    // strictly after now; because gt is strict, a meeting starting at this very moment is
    // excluded.
    private void queryNotStartScheduleMeeting(String number, AjaxResult<Map<String, Object>> ajaxResult) {
        LambdaQueryWrapper<SsScheduleMeeting> scheduleWrapper = new LambdaQueryWrapper<>();
        // 发起会议的人 开始时间大于当前点且还未开始会议
        scheduleWrapper.eq(SsScheduleMeeting::getScheduler, number)
                .gt(SsScheduleMeeting::getStartTime, new Date())
                .eq(SsScheduleMeeting::getMeetingStatus, SsScheduleMeetingEnum.MEETING_STATUS_NOT_START.getCode());
        ajaxResult.data.put("scheduleMeeting",ssScheduleMeetingService.list(scheduleWrapper));
    }

    private void queryIsMemberScheduleMeeting(String number, AjaxResult<Map<String, Object>> ajaxResult) {
        // 查询本人作为与会者的未开始会议
        List<String> distinctMeetingIds = queryIsMeetingMemberMeetingId(number);

        // With no member rows the key still gets an empty list and no schedule query is issued, so
        // "scheduleMemberMeeting" is present on both paths.
        if (CollectionUtils.isEmpty(distinctMeetingIds)) {
            ajaxResult.data.put("scheduleMemberMeeting",new ArrayList<>());
            return;
        }

        // The ne condition on scheduler keeps out meetings the user created, which
        // queryNotStartScheduleMeeting already returns under "scheduleMeeting".
        LambdaQueryWrapper<SsScheduleMeeting> scheduleWrapper = new LambdaQueryWrapper<>();
        // 查询我创建以外的会议 开始时间大于当前点且还未开始会议
        scheduleWrapper.in(SsScheduleMeeting::getMeetingId,distinctMeetingIds)
                .gt(SsScheduleMeeting::getStartTime, new Date())
                .eq(SsScheduleMeeting::getMeetingStatus, SsScheduleMeetingEnum.MEETING_STATUS_NOT_START.getCode())
                .ne(SsScheduleMeeting::getScheduler,number);
        ajaxResult.data.put("scheduleMemberMeeting",ssScheduleMeetingService.list(scheduleWrapper));
    }

    // Selects only the meetingId column of member rows whose participant phone number equals the
    // given number, then removes repeats while keeping first-seen order, so ["m1","m1","m2"]
    // becomes ["m1","m2"]. It returns an empty list when the user has no member rows.
    private List<String> queryIsMeetingMemberMeetingId(String number){
        LambdaQueryWrapper<SsScheduleMeetingMember> memberWrapper = new LambdaQueryWrapper<>();
        memberWrapper.select(SsScheduleMeetingMember::getMeetingId)
                .eq(SsScheduleMeetingMember::getParticipantPhoneNumber,number);
        List<SsScheduleMeetingMember> meetingMemberList = ssScheduleMeetingMemberService.list(memberWrapper);
        List<String> meetingIds = new ArrayList<>();
        meetingMemberList.forEach(item -> meetingIds.add(item.getMeetingId()));
        // 过滤出会议id不重复的数据，方便之后查会议记录
        return meetingIds.stream().distinct().collect(Collectors.toList());
    }
}
