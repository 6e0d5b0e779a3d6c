/*
 * REST endpoints under /groupService/huntGroup list, fetch, create, edit and delete hunt groups,
 * passing most work to IGsHuntGroupService. Edit also keeps the QueueMembers rows of the group's
 * queue in step with its ring type. That queue is named by the QueueMembersService.HUNT_GROUP
 * prefix plus the group number. When the ring type changes to "3", every penalty in that queue is
 * set to 0. When it changes from "3" to another type, each member's penalty is set back to that
 * member's priority. The queue rows are written before the group row itself is updated.
 */
package com.zenvilix.web.controller.groupService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsHuntGroup;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.QueueMembers;
import com.zenvilix.system.model.groupService.QueryGsHuntGroup;
import com.zenvilix.system.service.IGsHuntGroupMemberService;
import com.zenvilix.system.service.IGsHuntGroupService;
import com.zenvilix.system.service.QueueMembersService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 组业务:寻线组
 */
@Api(tags = "寻线组")
@RestController
@RequestMapping("/groupService/huntGroup")
public class GsHuntGroupController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(GsHuntGroupController.class);

    /**
     * gsHuntGroupService owns the group rows. iGsHuntGroupMemberService is read only in edit, to
     * fetch member priorities. queueMembersService holds the queue rows whose penalty edit
     * rewrites.
     */
    private final IGsHuntGroupService gsHuntGroupService;
    private final IGsHuntGroupMemberService iGsHuntGroupMemberService;
    private final QueueMembersService queueMembersService;

    @Autowired
    public GsHuntGroupController(
            IGsHuntGroupService gsHuntGroupService,
            IGsHuntGroupMemberService iGsHuntGroupMemberService,
            QueueMembersService queueMembersService) {
        this.gsHuntGroupService = gsHuntGroupService;
        this.iGsHuntGroupMemberService = iGsHuntGroupMemberService;
        this.queueMembersService = queueMembersService;
    }

    @ApiOperation("查询寻线组列表")
    @GetMapping("/list")
    public TableDataInfo list(
            @ApiParam("查询条件") QueryGsHuntGroup gsHuntGroup,
            @ApiParam("页数") Integer pageNum,
            @ApiParam("页条数") Integer pageSize) {
        // The page is built from pageNum and pageSize by the inherited newPage. It is passed with
        // the query object to queryByPage, and getDataTable wraps the filled page for the table
        // response.
        Page<GsHuntGroup> page = newPage(pageNum, pageSize);
        return getDataTable(gsHuntGroupService.queryByPage(page, gsHuntGroup));
    }

    @ApiOperation("获取寻线组详细信息")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam("寻线组ID") @PathVariable("id") Long id) {
        // An unknown id is not refused here, unlike in edit; the lookup result is wrapped as it
        // is.
        return AjaxResult.success(gsHuntGroupService.getById(id));
    }

    @ApiOperation("新增寻线组")
    @Log(title = "组业务:寻线组", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam("待添加数据") @RequestBody GsHuntGroup gsHuntGroup) {
        // create returns an AjaxResult itself, so any checks and error messages on insert come
        // from the service.
        return gsHuntGroupService.create(gsHuntGroup);
    }

    @ApiOperation("修改寻线组")
    @Log(title = "组业务:寻线组", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody GsHuntGroup gsHuntGroup) {
        // The stored row is read before the update so the old ring type can be compared with the
        // new one; an id with no stored group is refused.
        GsHuntGroup oldGsHuntGroup = gsHuntGroupService.getById(gsHuntGroup.getId());
        if (oldGsHuntGroup == null) {
            return AjaxResult.error(MessageUtils.message("groupService.group.notExist"));
        }

        //修改后的响铃方式不相同时case start
        if (!"3".equals(oldGsHuntGroup.getRingType()) && "3".equals(gsHuntGroup.getRingType())) {
            //响铃方式改为3，队列成员penalty置0
            LambdaUpdateWrapper<QueueMembers> queueMembersWrapper = new LambdaUpdateWrapper<>();
            // The queue name uses the group number from the request body, not the stored row.
            String queueName = QueueMembersService.HUNT_GROUP + gsHuntGroup.getGroupNumber();
            queueMembersWrapper.eq(QueueMembers::getQueueName, queueName);
            queueMembersWrapper.set(QueueMembers::getPenalty, 0);

            // One update zeroes the penalty on every row of this queue, whichever member it
            // belongs to.
            queueMembersService.update(queueMembersWrapper);
        } else if ("3".equals(oldGsHuntGroup.getRingType()) && !"3".equals(gsHuntGroup.getRingType())) {
            //响铃方式由3改为其他，队列成员penalty同步为成员优先级
            LambdaQueryWrapper<GsHuntGroupMember> wrapper = new LambdaQueryWrapper<>();
            // Members are matched to the group by group number, not by group id.
            wrapper.eq(GsHuntGroupMember::getGroupNumber, gsHuntGroup.getGroupNumber());
            List<GsHuntGroupMember> huntGroupMemberList = iGsHuntGroupMemberService.list(wrapper);
            if (!CollectionUtils.isEmpty(huntGroupMemberList)) {
                for (GsHuntGroupMember gsHuntGroupMember : huntGroupMemberList) {
                    String queueName = QueueMembersService.HUNT_GROUP + gsHuntGroup.getGroupNumber();
                    // Queue rows name their member as "PJSIP/" plus the device id, so device 1001
                    // matches "PJSIP/1001". A member with no such row updates nothing.
                    String inter = "PJSIP/" + gsHuntGroupMember.getMemberDeviceId();
                    LambdaUpdateWrapper<QueueMembers> updateWrapper = new LambdaUpdateWrapper<>();
                    updateWrapper.eq(QueueMembers::getQueueName, queueName);
                    updateWrapper.eq(QueueMembers::getInter, inter);
                    // Each member's priority becomes its penalty, so the queue again orders
                    // members by priority.
                    updateWrapper.set(QueueMembers::getPenalty, gsHuntGroupMember.getPriority());
                    queueMembersService.update(updateWrapper);
                }
            }
        }
        //修改后的响铃方式不相同时case end
        return toAjax(gsHuntGroupService.updateById(gsHuntGroup));
    }

    @Log(title = "组业务:寻线组", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // Rows are deleted through the service's deleteByIds; this method does no queue cleanup of
        // its own.
        return toAjax(gsHuntGroupService.deleteByIds(ids));
    }

}
