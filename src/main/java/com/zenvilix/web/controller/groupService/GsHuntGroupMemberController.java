/*
 * REST endpoints under /groupService/huntGroupMember list, fetch, add, edit and remove the members
 * of hunt groups. Add resolves the member number to a SIP user, matching it as either the user's
 * current number or a replaced old number. It refuses when no user matches, or when the user has
 * the simple telephonist business open. Otherwise it stores the user's device id on the member
 * before delegating creation. Remove first takes each member's device out of its group's queue,
 * using interface strings built from the local numbers bound to that device. Only then does it
 * delete the member rows.
 */
package com.zenvilix.web.controller.groupService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.LocalNumber;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.IGsHuntGroupMemberService;
import com.zenvilix.system.service.ILocalNumberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.QueueMembersService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 寻线组:寻线组组内成员
 */
@Api(tags = "寻线组组内成员")
@RestController
@RequestMapping("/groupService/huntGroupMember")
public class GsHuntGroupMemberController extends BaseController {

    /**
     * gsHuntGroupMemberService owns the member rows. iSipUserService resolves member numbers in
     * add. iLocalNumberService supplies device interfaces for queue cleanup. queueMembersService
     * removes queue entries.
     */
    private final IGsHuntGroupMemberService gsHuntGroupMemberService;

    private final ISipUserService iSipUserService;
    private final ILocalNumberService iLocalNumberService;

    private final QueueMembersService queueMembersService;

    @Autowired
    public GsHuntGroupMemberController(
            IGsHuntGroupMemberService gsHuntGroupMemberService,
            ISipUserService iSipUserService,
            ILocalNumberService iLocalNumberService,
            QueueMembersService queueMembersService) {
        this.gsHuntGroupMemberService = gsHuntGroupMemberService;
        this.iSipUserService = iSipUserService;
        this.iLocalNumberService = iLocalNumberService;
        this.queueMembersService = queueMembersService;
    }


    @ApiOperation("查询寻线组组内成员列表")
    @GetMapping("/list")
    public TableDataInfo list(
            @ApiParam("查询条件") GsHuntGroupMember gsHuntGroupMember,
            @ApiParam("页数") Integer pageNum,
            @ApiParam("页条数") Integer pageSize) {
        // With no group number in the query, the members of all groups are paged together.
        LambdaQueryWrapper<GsHuntGroupMember> wrapper = new LambdaQueryWrapper<>();
        if (gsHuntGroupMember.getGroupNumber() != null) {
            wrapper.eq(GsHuntGroupMember::getGroupNumber, gsHuntGroupMember.getGroupNumber());
        }
        Page<GsHuntGroupMember> page = newPage(pageNum, pageSize);
        // page fills and returns the same Page object, which getDataTable turns into the table
        // response.
        page = gsHuntGroupMemberService.page(page, wrapper);
        return getDataTable(page);
    }

    @ApiOperation("获取寻线组组内成员详细信息")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam("寻线组组内成员ID") @PathVariable("id") Long id) {
        return AjaxResult.success(gsHuntGroupMemberService.getById(id));
    }

    @ApiOperation("新增寻线组组内成员")
    @Log(title = "组业务:寻线组:寻线组组内成员", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody GsHuntGroupMember gsHuntGroupMember) {
        // Matching on either the current or the replaced old number lets a member be added by a
        // number the user no longer holds. Because getOne is called without a throw flag, more
        // than one matching user makes it throw.
        LambdaQueryWrapper<SipUser> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.in(SipUser::getNumber, gsHuntGroupMember.getMemberNumber())
                .or()
                .in(SipUser::getReplaceOldNumber, gsHuntGroupMember.getMemberNumber());
        SipUser sipUser = iSipUserService.getOne(lambdaQueryWrapper);
        if (ObjectUtils.isEmpty(sipUser)) {
            return AjaxResult.error(MessageUtils.message("GsHuntGroupMemberController.user.notExist"));
        }

        // A user who has the telephonist business open cannot become a hunt group member.
        boolean isOpen = UserBusinessUtils.isOpenSimpleBusiness(SipUserBusinessEnum.SIMPLE_TELEPHONIST.getCode(), sipUser);
        if (isOpen) {
            return AjaxResult.error(MessageUtils.message("GsHuntGroupMemberController.operator.activate"));
        }

        // The device id always comes from the matched user and overwrites any value sent in the
        // request.
        gsHuntGroupMember.setMemberDeviceId(sipUser.getDeviceId());
        return gsHuntGroupMemberService.create(gsHuntGroupMember);
    }

    @Log(title = "组业务:寻线组:寻线组组内成员", businessType = BusinessType.UPDATE)
    @PostMapping("edit")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody GsHuntGroupMember gsHuntGroupMember) {
        // Only the member row is written here.
        return toAjax(gsHuntGroupMemberService.updateById(gsHuntGroupMember));
    }

    @Log(title = "组业务:寻线组:寻线组组内成员", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {

        LambdaQueryWrapper<GsHuntGroupMember> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only the device id and group number columns are loaded, since they are all the queue
        // cleanup needs.
        lambdaQueryWrapper.in(GsHuntGroupMember::getId, ids)
                .select(GsHuntGroupMember::getMemberDeviceId, GsHuntGroupMember::getGroupNumber);
        List<GsHuntGroupMember> list = gsHuntGroupMemberService.list(lambdaQueryWrapper);

        // One query fetches the local numbers for all selected members' devices, and the loop
        // below sorts them out per member.
        List<LocalNumber> localNumberList = iLocalNumberService.queryLocalNumberByHuntGroupDeviceIds(list);
        for (GsHuntGroupMember member : list) {
            // For each member, an interface string is formed from each local number bound to its
            // device. For example, protocol PJSIP with account code 1001 gives "PJSIP/1001".
            List<String> deviceIds = new ArrayList<>();
            for (LocalNumber item : localNumberList) {
                // Local numbers that belong to another member's device are skipped.
                if (!item.getDeviceNumber().equals(member.getMemberDeviceId())) {
                    continue;
                }
                deviceIds.add(item.getDeviceProtocol() + "/" + item.getAccountcode());
            }
            // Each member leaves only its own hunt group's queue, before the member rows are removed;
            // the second step runs even if the first removes nothing.
            queueMembersService.deleteMembers(QueueMembersService.HUNT_GROUP + member.getGroupNumber(), deviceIds);
        }

        // The member rows are deleted only after every member's queue entries have been handled.
        return toAjax(gsHuntGroupMemberService.removeByIds(ids));


    }

}
