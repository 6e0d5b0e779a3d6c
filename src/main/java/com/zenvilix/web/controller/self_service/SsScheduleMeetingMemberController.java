/*
 * Provides REST endpoints for the members of a scheduled meeting: listing them by meetingId,
 * replacing the whole member list, and removing a single member row by its primary key.
 * Replacement deletes every row for the path's meetingId and then batch-saves the submitted list,
 * both inside one transaction that rolls back on any exception. The endpoints under the /started
 * paths check only that their input is present and then answer success without calling the member
 * service.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.SsScheduleMeetingMember;
import com.zenvilix.system.service.ILocalNumberService;
import com.zenvilix.system.service.ISsScheduleMeetingMemberService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预定式会议成员
 */
@Api(tags = "预定式会议成员")
@RestController
@RequestMapping("/self/meeting/scheduleMember")
public class SsScheduleMeetingMemberController extends BaseController {
    private final ISsScheduleMeetingMemberService ssScheduleMeetingMemberService;
    private final ILocalNumberService iLocalNumberService;

    @Autowired
    public SsScheduleMeetingMemberController(ISsScheduleMeetingMemberService ssScheduleMeetingMemberService, ILocalNumberService iLocalNumberService) {
        this.ssScheduleMeetingMemberService = ssScheduleMeetingMemberService;
        this.iLocalNumberService = iLocalNumberService;
    }

    @ApiOperation("查询预定式会议成员")
    @GetMapping(value = "/{meetingId}")
    public AjaxResult<List<SsScheduleMeetingMember>> querySsScheduleMeetingMember(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId) {
        // There is no empty or existence check, so an unknown meetingId simply yields an empty
        // list rather than an error.
        LambdaQueryWrapper<SsScheduleMeetingMember> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SsScheduleMeetingMember::getMeetingId, meetingId);
        return AjaxResult.success(ssScheduleMeetingMemberService.list(wrapper));
    }

    @ApiOperation("添加预定式会议成员")
    @PostMapping(value = "/{meetingId}")
    @Log(title = "自助服务立:预订式会议:会议成员", businessType = BusinessType.INSERT)
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Boolean> saveSsScheduleMeetingMember(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId, @RequestBody List<SsScheduleMeetingMember> list) {
        // A null or empty list is refused before anything is deleted, so this endpoint cannot be
        // used to clear all of a meeting's members.
        if (CollectionUtils.isEmpty(list)) {
            return AjaxResult.error(MessageUtils.message("SsScheduleMeetingMemberController.user.notExist"));
        }
        // The update wrapper serves only as the condition for remove, which deletes every existing
        // member row of this meeting.
        LambdaUpdateWrapper<SsScheduleMeetingMember> wrapper = new LambdaUpdateWrapper<>();
        wrapper.eq(SsScheduleMeetingMember::getMeetingId, meetingId);
        ssScheduleMeetingMemberService.remove(wrapper);
        // The path's meetingId is used only for the delete above; each entry is saved with
        // whatever meetingId it carries. If the batch save throws, the transaction rolls back the
        // delete along with it.
        return AjaxResult.success(ssScheduleMeetingMemberService.saveOrUpdateBatch(list));
    }

    @ApiOperation("删除预定式会议成员")
    @Log(title = "自助服务立:预订式会议:会议成员", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/{id}")
    public AjaxResult<Boolean> deleteSsScheduleMeetingMember(@ApiParam("ID") @PathVariable("id") Long id) {
        if (ObjectUtils.isEmpty(id)) {
            return AjaxResult.error();
        }
        // Removes one member row by primary key without checking which meeting it belongs to; the
        // response is success even when the returned boolean is false.
        return AjaxResult.success(ssScheduleMeetingMemberService.removeById(id));
    }

    @ApiOperation("会议开始后查询会议成员")
    @GetMapping(value = "/startedQuery/{meetingId}")
    public AjaxResult<Object> startedQuerySsScheduleMeetingMember(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId) {
        return AjaxResult.success();
    }

    @ApiOperation("会议开始后添加预定式会议成员")
    @Log(title = "自助服务立:预订式会议:会议成员", businessType = BusinessType.INSERT)
    @PostMapping(value = "/startedAdd/{meetingId}")
    public AjaxResult<Object> startedAddSsScheduleMeetingMember(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId, @RequestBody List<SsScheduleMeetingMember> list) {
        if (CollectionUtils.isEmpty(list)) {
            return AjaxResult.error();
        }
        return AjaxResult.success();
    }

    @ApiOperation("会议开始后修改与会成员权限")
    @Log(title = "自助服务立:预订式会议:会议成员", businessType = BusinessType.UPDATE)
    @PostMapping(value = "/startedModifyRight/{meetingId}")
    public AjaxResult<Object> startedModifySsScheduleMeetingMemberRight(@ApiParam("会议ID") @PathVariable("meetingId") String meetingId, @RequestBody SsScheduleMeetingMember member) {
        if (ObjectUtils.isEmpty(member)) {
            return AjaxResult.error();
        }
        return AjaxResult.success();
    }
}
