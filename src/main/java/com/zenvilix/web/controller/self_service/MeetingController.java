/*
 * Exposes REST endpoints under /selfServer/meeting for teleconferences and their members, and each
 * handler hands its input straight to one of two injected services. Meeting-level actions (lookup,
 * paged list, edit, delete, start, stop, join, end) go to ssMeetingService. Member-level actions
 * (lookup, paged list, add, edit, delete, chair transfer and removal, mute, unmute, kick) go to
 * ssMeetingMemberService. The controller keeps no state of its own. Write actions pass the service
 * result through the inherited toAjax, single reads wrap it in AjaxResult.success, and lists come
 * back as the paged TableDataInfo built by getDataTable.
 */
package com.zenvilix.web.controller.self_service;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.system.domain.vo.DeleteMeetingMemberVo;
import com.zenvilix.system.domain.vo.JoinMeetingVo;
import com.zenvilix.system.entity.SsMeeting;
import com.zenvilix.system.entity.SsMeetingMember;
import com.zenvilix.system.service.SsMeetingMemberService;
import com.zenvilix.system.service.SsMeetingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 电话会议控制器
 */
@Api(tags = "电话会议")
@RestController
@RequestMapping("/selfServer/meeting")
public class MeetingController extends BaseController {

    /**
     * Serves the meeting-level endpoints, which identify a meeting either by its code from the
     * path or by fields of a request object.
     */
    private final SsMeetingService ssMeetingService;

    /**
     * Serves every endpoint that acts on members, including the chair, mute and kick actions keyed
     * by meeting code plus member number.
     */
    private final SsMeetingMemberService ssMeetingMemberService;


    /**
     * Spring supplies both services through this constructor, which lets the fields be final and
     * set exactly once.
     */
    @Autowired
    public MeetingController(SsMeetingService ssMeetingService, SsMeetingMemberService ssMeetingMemberService) {
        this.ssMeetingService = ssMeetingService;
        this.ssMeetingMemberService = ssMeetingMemberService;
    }

    @ApiOperation("查询会议信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String")
    )
    @GetMapping("/getMeeting/{meetingCode}")
    public AjaxResult<SsMeeting> getMeeting(@PathVariable("meetingCode") String meetingCode){
        // The meeting code is taken from the last path segment, so GET
        // /selfServer/meeting/getMeeting/abc passes "abc", and the service's return value is
        // wrapped as a success reply.
        return AjaxResult.success(ssMeetingService.getMeeting(meetingCode));
    }

    @ApiOperation("查询会议列表")
    @GetMapping("/getMeetingList")
    public TableDataInfo<SsMeeting> getMeetingList(SsMeeting ssMeeting){
        // startPage() runs right before the query so that the inherited paging setup is in place
        // when the list is fetched; getDataTable then turns that list into the TableDataInfo
        // reply.
        startPage();
        // The SsMeeting that Spring binds from the query parameters is passed on as the filter
        // object.
        List<SsMeeting> meetingList = ssMeetingService.getMeetingList(ssMeeting);
        return getDataTable(meetingList);
    }

    @ApiOperation(value = "编辑会议")
    @PostMapping("/editMeeting")
    public AjaxResult editMeeting(@RequestBody SsMeeting ssMeeting){
        // The body is a JSON SsMeeting, and toAjax turns the service's return value into the
        // success or failure reply.
        return toAjax(ssMeetingService.editMeeting(ssMeeting));
    }

    @ApiOperation("删除会议")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids",value = "ID",required = true,dataType = "List"))
    @DeleteMapping("/deleteMeeting/{ids}")
    public AjaxResult deleteMeeting(@PathVariable("ids") List<Long> ids){
        // Spring splits the path segment on commas into the id list, so DELETE
        // .../deleteMeeting/3,7 hands [3, 7] to the service in a single call.
        return toAjax(ssMeetingService.deleteMeeting(ids));
    }

    @ApiOperation("查询会议成员信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "成员id", required = true, dataType = "String")
    )
    @GetMapping("/getMeetingMember/{id}")
    public AjaxResult<SsMeetingMember> getMeetingMember(@PathVariable("id") Long id){
        // The id path segment must convert to a Long; a non-numeric segment fails during binding,
        // before the service is reached.
        return AjaxResult.success(ssMeetingMemberService.getSsMeetingMember(id));
    }

    @ApiOperation("查询会议成员列表信息")
    @GetMapping("/getMeetingMemberList")
    public TableDataInfo<SsMeetingMember> getMeetingMemberList(SsMeetingMember ssMeetingMember){
        startPage();
        // Follows the same startPage, query, getDataTable order as the meeting list, with an
        // SsMeetingMember bound from query parameters as the filter.
        List<SsMeetingMember> meetingMemberList = ssMeetingMemberService.getMeetingMemberList(ssMeetingMember);
        return getDataTable(meetingMemberList);
    }

    @ApiOperation("添加会议成员")
    @PostMapping("/saveMeetingMember")
    public AjaxResult saveMeetingMember(@RequestBody List<SsMeetingMember> meetingMemberList){
        // The whole JSON array goes to the service in one call, so several members are added in
        // one request.
        return toAjax(ssMeetingMemberService.saveMeetingMember(meetingMemberList));
    }

    @ApiOperation("编辑会议成员")
    @PutMapping("/editMeetingMember")
    public AjaxResult editMeetingMember(@RequestBody SsMeetingMember meetingMember){
        return toAjax(ssMeetingMemberService.editMeetingMember(meetingMember));
    }

    @ApiOperation("转移主席权限")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String"),
            @ApiImplicitParam(name = "memberNumber", value = "转移主席成员号码", required = true, dataType = "String")
    })
    @PostMapping("/transferPermissionsToMaster/{meetingCode}/{memberNumber}")
    public AjaxResult transferPermissionsToMaster(@PathVariable("meetingCode") String meetingCode,
                                                  @PathVariable("memberNumber") String memberNumber){
        // Meeting code comes first and member number second; removeMasterPermissions, mute, unMute
        // and kick pass the same pair in the same order.
        return toAjax(ssMeetingMemberService.transferPermissionsToMaster(meetingCode,memberNumber));
    }

    @ApiOperation("取消主席权限")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String"),
            @ApiImplicitParam(name = "memberNumber", value = "取消主席成员号码", required = true, dataType = "String")
    })
    @PostMapping("/removeMasterPermissions/{meetingCode}/{memberNumber}")
    public AjaxResult removeMasterPermissions(@PathVariable("meetingCode") String meetingCode,
                                              @PathVariable("memberNumber") String memberNumber){
        return toAjax(ssMeetingMemberService.removeMasterPermissions(meetingCode,memberNumber));
    }

    @ApiOperation("删除会议成员")
    @DeleteMapping("/deleteMeetingMember")
    public AjaxResult deleteMeetingMember(@RequestBody DeleteMeetingMemberVo vo){
        // Unlike deleteMeeting, member deletion reads its criteria from a JSON body on a DELETE
        // request, so clients must send a body with this verb.
        return toAjax(ssMeetingMemberService.deleteMeetingMember(vo));
    }

    @ApiOperation("静音")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String"),
            @ApiImplicitParam(name = "memberNumber", value = "转移主席成员号码", required = true, dataType = "String")
    })
    @PostMapping("/mute/{meetingCode}/{memberNumber}")
    public AjaxResult mute(@PathVariable("meetingCode") String meetingCode,
                           @PathVariable("memberNumber")  String memberNumber){
        return toAjax(ssMeetingMemberService.mute(meetingCode,memberNumber));
    }

    @ApiOperation("取消静音")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String"),
            @ApiImplicitParam(name = "memberNumber", value = "转移主席成员号码", required = true, dataType = "String")
    })
    @PostMapping("/unMute/{meetingCode}/{memberNumber}")
    public AjaxResult unMute(@PathVariable("meetingCode") String meetingCode,
                             @PathVariable("memberNumber") String memberNumber){
        return toAjax(ssMeetingMemberService.unMute(meetingCode,memberNumber));
    }

    @ApiOperation("开始会议")
    @ApiImplicitParams(@ApiImplicitParam(name = "meetingCode",value = "会议ID",required = true,dataType = "String"))
    @PostMapping("/startMeeting/{meetingCode}")
    public AjaxResult startMeeting(@PathVariable("meetingCode") String meetingCode){
        // Start, stop and end each identify the meeting only by the code from the path.
        return toAjax(ssMeetingService.startMeeting(meetingCode));
    }

    @ApiOperation("取消会议")
    @ApiImplicitParams(@ApiImplicitParam(name = "meetingCode",value = "会议ID",required = true,dataType = "String"))
    @PostMapping("/stopMeeting/{meetingCode}")
    public AjaxResult stopMeeting(@PathVariable("meetingCode") String meetingCode){
        return toAjax(ssMeetingService.stopMeeting(meetingCode));
    }

    @ApiOperation("加入会议")
    @PostMapping("/joinMeeting")
    public AjaxResult joinMeeting(@RequestBody JoinMeetingVo joinMeetingVo){
        // Joining takes a JSON JoinMeetingVo body instead of a path code.
        return toAjax(ssMeetingService.joinMeeting(joinMeetingVo));
    }

    @ApiOperation("结束会议")
    @ApiImplicitParams(@ApiImplicitParam(name = "meetingCode", value = "会议ID", required = true, dataType = "String"))
    @PostMapping("/endMeeting/{meetingCode}")
    public AjaxResult endMeeting(@PathVariable("meetingCode") String meetingCode){
        return toAjax(ssMeetingService.endMeeting(meetingCode));
    }

    @ApiOperation("踢人")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "meetingCode",value = "会议ID",required = true,dataType = "String"),
            @ApiImplicitParam(name = "memberNumber",value = "成员号码",required = true,dataType = "String")
    })
    @PostMapping("/kick/{meetingCode}/{memberNumber}")
    public AjaxResult kick(@PathVariable("meetingCode") String meetingCode,
                           @PathVariable("memberNumber") String memberNumber){
        // Kick goes to the member service with the meeting code and member number.
        return toAjax(ssMeetingMemberService.kick(meetingCode,memberNumber));
    }
}
