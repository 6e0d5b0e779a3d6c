/*
 * Provides REST endpoints for scheduled meetings: reading one by its meetingId, creating or
 * updating one through the meeting service, deleting or closing one, and joining one that is in
 * progress. Create and update pass the request body and the same two-element int array to the
 * service, and return the service's result as the response. After a successful create, the start
 * time is also written to Redis database 1, under a key made of a fixed prefix plus the meetingId.
 * Delete and close load the meeting first and go on only when the caller's number from
 * SecurityUtils equals the meeting's scheduler. Joining returns the caller's identity together
 * with the meeting.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.entity.SsScheduleMeeting;
import com.zenvilix.system.entity.SsScheduleMeetingMember;
import com.zenvilix.system.service.ISsScheduleMeetingMemberService;
import com.zenvilix.system.service.ISsScheduleMeetingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 预定式会议管理
 */
@Api(tags = "自助服务预定式会议")
@RestController
@RequestMapping("/self/meeting/schedule")
public class SsScheduleMeetingController extends BaseController {
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Gson instances are thread-safe, so one static instance renders request bodies for debug
     * logging across all requests.
     */
    private static final Gson GSON = new Gson();
    /**
     * Each use borrows a connection in try-with-resources, so it is returned to the pool even if a
     * Redis call throws.
     */
    private final JedisPool jedisPool;
    private final ISsScheduleMeetingService ssScheduleMeetingService;
    private final ISsScheduleMeetingMemberService ssScheduleMeetingMemberService;

    @Autowired
    public SsScheduleMeetingController(JedisPool jedisPool, ISsScheduleMeetingService ssScheduleMeetingService,
                                       ISsScheduleMeetingMemberService ssScheduleMeetingMemberService) {
        this.jedisPool = jedisPool;
        this.ssScheduleMeetingService = ssScheduleMeetingService;
        this.ssScheduleMeetingMemberService = ssScheduleMeetingMemberService;
    }

    @ApiOperation("查询预订式会议")
    @GetMapping("/{meetingId}")
    public AjaxResult<SsScheduleMeeting> getScheduleMeeting(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId) {
        if (ObjectUtils.isEmpty(meetingId)) {
            return AjaxResult.error(MessageUtils.message("SsScheduleMeetingController.param.Illegal"));
        }
        // Looks the meeting up by its string meetingId, not by the numeric primary key that the
        // delete endpoint takes; by default, MyBatis-Plus getOne fails if more than one row
        // matches.
        LambdaQueryWrapper<SsScheduleMeeting> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SsScheduleMeeting::getMeetingId, meetingId);
        SsScheduleMeeting scheduleMeeting = ssScheduleMeetingService.getOne(wrapper);
        if (ObjectUtils.isEmpty(scheduleMeeting)) {
            LOGGER.error("查询预订式会议，会议不存在：meetingId=[{}]", meetingId);
            return AjaxResult.error(MessageUtils.message("SsScheduleMeetingController.not.exits"));
        }
        return AjaxResult.success(scheduleMeeting);
    }

    @ApiOperation("新增预订式会议")
    @RepeatSubmit
    @Log(title = "自助服务立:预订式会议", businessType = BusinessType.INSERT)
    @PostMapping(value = "/create")
    public AjaxResult<SsScheduleMeeting> saveScheduleMeeting(@RequestBody SsScheduleMeeting scheduleMeeting) {
        // Read before the save; this is the value later cached in Redis, and it may be null if the
        // client omitted it.
        String time = scheduleMeeting.getStartTime();
        LOGGER.debug("新增预定式会议，获取到参数：scheduleMeeting=[{}]", GSON.toJson(scheduleMeeting));
        // The same pair of values is passed unchanged to both the save and the update service
        // calls.
        int[] resourceLimitNum = {60, 120};
        AjaxResult<SsScheduleMeeting> ajaxResult = ssScheduleMeetingService.saveScheduleMeeting(scheduleMeeting, resourceLimitNum);
        // The service reports failure through the result's code instead of throwing, so Redis is
        // written only when the code equals AjaxResult.SUCCESS; the cast assumes the code entry
        // holds an Integer.
        if ((int) ajaxResult.get("code") == AjaxResult.SUCCESS) {
            // select(1) switches this borrowed connection to database 1 before set. The meetingId
            // in the key is read after the save, so it is whatever value the entity holds once the
            // service returns.
            try (Jedis jedis = jedisPool.getResource()) {
                // 给redis中存储启动时间
                jedis.select(1);
                jedis.set(RedisKeyEnum.SCHEDULE_MEETING_ID.getKey() + scheduleMeeting.getMeetingId(), time);
            }
        }
        return ajaxResult;
    }

    @ApiOperation("更新预订式会议")
    @RepeatSubmit
    @Log(title = "自助服务立:预订式会议", businessType = BusinessType.UPDATE)
    @PostMapping(value = "/update")
    public AjaxResult<Object> updateScheduleMeeting(@RequestBody SsScheduleMeeting scheduleMeeting) {
        LOGGER.debug("新增预定式会议，获取到参数：scheduleMeeting=[{}]", GSON.toJson(scheduleMeeting));
        int[] resourceLimitNum = {60, 120};
        // Unlike create, nothing is written to Redis here, and the start time cached at creation
        // stays as it was.
        return ssScheduleMeetingService.updateScheduleMeeting(scheduleMeeting, resourceLimitNum);
    }

    @ApiOperation("删除预定式会议")
    @DeleteMapping(value = "/{id}")
    @Log(title = "自助服务立:预订式会议", businessType = BusinessType.DELETE)
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Boolean> removeScheduleMeeting(@ApiParam("会议ID") @PathVariable("id") Long id) {
        if (ObjectUtils.isEmpty(id)) {
            return AjaxResult.error();
        }
        // Fetched by primary key; its meetingId is then used to find the member rows and the
        // meeting records to clear.
        SsScheduleMeeting scheduleMeeting = ssScheduleMeetingService.getById(id);
        if (ObjectUtils.isEmpty(scheduleMeeting)) {
            return AjaxResult.error();
        }
        // 只有会议发起者可以删除会议
        if (!SecurityUtils.getSortNumber().equals(scheduleMeeting.getScheduler())) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        // Member rows go first, then deleteMeeting on the meetingId, then the row itself by id.
        // The response is success even when removeById returns false, with that boolean as the
        // payload.
        ssScheduleMeetingMemberService.deleteMeetingMember(scheduleMeeting.getMeetingId());
        ssScheduleMeetingService.deleteMeeting(scheduleMeeting.getMeetingId());
        return AjaxResult.success(ssScheduleMeetingService.removeById(id));
    }

    @ApiOperation("进入正在进行的预定式会议")
    @Log(title = "自助服务立:预订式会议(进入)", businessType = BusinessType.OTHER)
    @GetMapping(value = "/joinStartedScheduleMeeting/{meetingId}")
    public AjaxResult<Map<String, Object>> joinStartedScheduleMeeting(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId) {
        if (ObjectUtils.isEmpty(meetingId)) {
            return AjaxResult.error();
        }
        // 查询会议信息
        SsScheduleMeeting scheduleMeeting = ssScheduleMeetingService.getMeeting(meetingId);
        if (ObjectUtils.isEmpty(scheduleMeeting)) {
            LOGGER.error("会议不存在：meetingId=[{}]", meetingId);
            return AjaxResult.error();
        }
        // 查询当前用户
        String userNumber = SecurityUtils.getSortNumber();
        Map<String, Object> data = new HashMap<>();
        AjaxResult<Map<String, Object>> ajaxResult = AjaxResult.success(data);
        // 如果当前用户不是会议发起者
        if (!userNumber.equals(scheduleMeeting.getScheduler())) {
            // 查询user在会议中的身份
            LambdaQueryWrapper<SsScheduleMeetingMember> memberWrapper = new LambdaQueryWrapper<>();
            // Only the identity column is fetched, and a member must match both the caller's
            // number and this meetingId. A caller with no such row is refused, even if they belong
            // to another meeting.
            memberWrapper.select(SsScheduleMeetingMember::getIdentity)
                    .eq(SsScheduleMeetingMember::getParticipantPhoneNumber, userNumber)
                    .eq(SsScheduleMeetingMember::getMeetingId, meetingId);
            SsScheduleMeetingMember member = ssScheduleMeetingMemberService.getOne(memberWrapper);
            if (!ObjectUtils.isEmpty(member)) {
                data.put("identity", member.getIdentity());
            } else {
                LOGGER.error("进入会议，已经不是与会者成员，进入失败：meetingId=[{}], userNumber=[{}]", meetingId, userNumber);
                return AjaxResult.error();
            }
        } else {
            // The scheduler needs no member row and always gets the literal identity "scheduler".
            data.put("identity", "scheduler");
        }
        data.put("meetingInfo", scheduleMeeting);
        return ajaxResult;
    }

    @ApiOperation("关闭会议")
    @Log(title = "自助服务立:预订式会议(关闭)", businessType = BusinessType.DELETE)
    @PostMapping(value = "/closeScheduleMeeting/{meetingId}")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Object> closeScheduleMeeting(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId) {
        if (ObjectUtils.isEmpty(meetingId)) {
            return AjaxResult.error();
        }
        // Unlike delete, close calls deleteMeeting on neither the member service nor the meeting
        // service; it clears the member rows and then removes the meeting row by the primary key
        // of the loaded record.
        SsScheduleMeeting scheduleMeeting = ssScheduleMeetingService.getMeeting(meetingId);
        if (ObjectUtils.isEmpty(scheduleMeeting)) {
            return AjaxResult.error();
        }
        // 只有会议发起者可以关闭会议
        if (!SecurityUtils.getSortNumber().equals(scheduleMeeting.getScheduler())) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        ssScheduleMeetingMemberService.deleteMeetingMember(meetingId);
        ssScheduleMeetingService.removeById(scheduleMeeting.getId());
        return AjaxResult.success();
    }

    /**
     * 从redis获取会议资源总数和总人数
     */
    private int[] queryMeetingResourceLimit() {
        // Reads two plain keys without selecting a database on this connection, unlike the create
        // path. A missing key yields null, and Integer.parseInt(null) throws
        // NumberFormatException.
        String total;
        String totalPeople;
        try (Jedis jedis = jedisPool.getResource()) {
            total = jedis.get(RedisKeyEnum.TOTAL.getKey());
            totalPeople = jedis.get(RedisKeyEnum.TOTAL_PEOPLE.getKey());
        }
        return new int[]{Integer.parseInt(total), Integer.parseInt(totalPeople)};
    }
}
