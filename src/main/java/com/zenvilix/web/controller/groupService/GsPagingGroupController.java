/*
 * Serves the REST endpoints under /groupService/pagingGroup for paging groups, their members and
 * their initiators. Each handler either builds a MyBatis-Plus query or update wrapper, or passes
 * the request body or path ids to one of the three injected services. It then turns the result
 * into an AjaxResult or a paged TableDataInfo through the BaseController helpers. Most write
 * endpoints carry @Log for operation logging. Nothing is kept between requests except the services
 * and the logger.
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
import com.zenvilix.system.entity.GsPagingGroup;
import com.zenvilix.system.entity.GsPagingGroupInitiators;
import com.zenvilix.system.entity.GsPagingGroupMember;
import com.zenvilix.system.enums.GsPagingGroupOuterOfficeInitiatorsEnum;
import com.zenvilix.system.service.GsPagingGroupInitiatorsService;
import com.zenvilix.system.service.GsPagingGroupMemberService;
import com.zenvilix.system.service.GsPagingGroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * 组业务：寻呼组
 */
@Api(tags = "组业务：寻呼组")
@RestController
@RequestMapping("/groupService/pagingGroup")
public class GsPagingGroupController extends BaseController {

    /**
     * Only listMember and listInitiators use this, to log the group number they were asked for at
     * debug level.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(GsPagingGroupController.class);

    private final GsPagingGroupService gsPagingGroupService;
    private final GsPagingGroupMemberService gsPagingGroupMemberService;
    private final GsPagingGroupInitiatorsService gsPagingGroupInitiatorsService;

    /**
     * The services arrive through constructor injection, so the fields can stay final.
     */
    @Autowired
    public GsPagingGroupController(GsPagingGroupService gsPagingGroupService,
                                   GsPagingGroupMemberService gsPagingGroupMemberService,
                                   GsPagingGroupInitiatorsService gsPagingGroupInitiatorsService) {
        this.gsPagingGroupService = gsPagingGroupService;
        this.gsPagingGroupMemberService = gsPagingGroupMemberService;
        this.gsPagingGroupInitiatorsService = gsPagingGroupInitiatorsService;
    }

    @ApiOperation("查询寻呼组列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("起始号码") Integer startNumber,
                              @ApiParam("结束号码") Integer endNumber,
                              @ApiParam("页数") Integer pageNum,
                              @ApiParam("页条数") Integer pageSize) {
        LambdaQueryWrapper<GsPagingGroup> wrapper = new LambdaQueryWrapper<>();
        // For an Integer, ObjectUtils.isEmpty is true only for null, so 0 still counts as a bound.
        // For example, startNumber=100 and endNumber=199 keep groups 100 to 199 inclusive. An
        // omitted bound leaves that side open.
        if (!ObjectUtils.isEmpty(startNumber)) {
            wrapper.ge(GsPagingGroup::getGroupId, startNumber);
        }
        if (!ObjectUtils.isEmpty(endNumber)) {
            wrapper.le(GsPagingGroup::getGroupId, endNumber);
        }
        // Sorting by group number keeps the page boundaries stable between requests.
        wrapper.orderByAsc(GsPagingGroup::getGroupId);
        // pageNum and pageSize are unboxed into the page's long fields, so callers must send both.
        Page<GsPagingGroup> page = new Page<>(pageNum, pageSize);
        // page() fills this same Page object with the records and the total, which is why
        // getDataTable reads from page and not from the return value.
        gsPagingGroupService.page(page, wrapper);
        return getDataTable(page);
    }

    @ApiOperation("寻呼组详细信息")
    @GetMapping(value = "/{groupId}")
    public AjaxResult getInfo(@ApiParam("寻呼组ID") @PathVariable("groupId") Integer groupId) {
        // The response is a success even when no row has this id; the data is then empty.
        return AjaxResult.success(gsPagingGroupService.getById(groupId));
    }

    @ApiOperation("新增寻呼组")
    @Log(title = "组业务:寻呼组", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody GsPagingGroup gsPagingGroup) {
        return toAjax(gsPagingGroupService.save(gsPagingGroup));
    }

    @ApiOperation("修改寻呼组")
    @Log(title = "组业务:寻呼组", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@RequestBody GsPagingGroup gsPagingGroup) {
        // For an entity, ObjectUtils.isEmpty is true only when the body is null.
        if(ObjectUtils.isEmpty(gsPagingGroup)){
            return AjaxResult.error();
        }
        // Negative ids are rejected; zero and positive ids go on to the update.
        if(gsPagingGroup.getId()<0){
            return AjaxResult.error();
        }
        // The row is matched by primary key, and each listed column is set explicitly. A null
        // field in the request therefore overwrites the stored value with null, unlike updateById.
        LambdaUpdateWrapper<GsPagingGroup> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(GsPagingGroup::getId,gsPagingGroup.getId());
        updateWrapper.set(GsPagingGroup::getName,gsPagingGroup.getName());
        updateWrapper.set(GsPagingGroup::getIntraOfficeInitiators,gsPagingGroup.getIntraOfficeInitiators());
        // When the request carries the NONE constant for outer-office initiators, an empty string
        // is stored in its place.
        updateWrapper.set(GsPagingGroup::getOuterOfficeInitiators,gsPagingGroup.getOuterOfficeInitiators() == GsPagingGroupOuterOfficeInitiatorsEnum.OUTER_OFFICE_INITIATORS_NONE?"":gsPagingGroup.getOuterOfficeInitiators());
        updateWrapper.set(GsPagingGroup::getPriority,gsPagingGroup.getPriority());
        updateWrapper.set(GsPagingGroup::getPlayPromptTone,gsPagingGroup.getPlayPromptTone());
        return toAjax(gsPagingGroupService.update(updateWrapper));
    }

    @ApiOperation("删除寻呼组")
    @Log(title = "组业务:寻呼组", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据") @PathVariable List<Long> ids) {
        // An empty id list returns the localized message for this key and skips the service call.
        if(ObjectUtils.isEmpty(ids)){
            return AjaxResult.error(MessageUtils.message("GsPagingGroupController.select.data"));
        }
        return toAjax(gsPagingGroupService.deleteByIds(ids));
    }

    @ApiOperation("寻呼组字典")
    @GetMapping("/pagingGroupDict")
    public AjaxResult getPagingGroupDict() {
        return AjaxResult.success(gsPagingGroupService.getPagingGroupDict());
    }

    @ApiOperation("查询寻呼组组内成员列表")
    @GetMapping("/member/list")
    public TableDataInfo listMember(@ApiParam("寻呼组组内成员组号") Integer groupId,
                                    @ApiParam("页数") Integer pageNum,
                                    @ApiParam("页条数") Integer pageSize) {
        LOGGER.debug("查询组业务：寻呼组组内成员列表,groupId=[{}]",groupId);
        LambdaQueryWrapper<GsPagingGroupMember> wrapper = new LambdaQueryWrapper<>();
        // Returns only the members of the requested group, in no set order.
        wrapper.eq(GsPagingGroupMember::getGroupId, groupId);
        Page<GsPagingGroupMember> page = new Page<>(pageNum, pageSize);
        return getDataTable(gsPagingGroupMemberService.page(page, wrapper));
    }

    @ApiOperation("查询寻呼组组内成员详细信息")
    @GetMapping(value = "/member/{id}")
    public AjaxResult getMember(@ApiParam("寻呼组组内成员ID") @PathVariable("id") Long id) {
        return AjaxResult.success(gsPagingGroupMemberService.getById(id));
    }

    @ApiOperation("新增寻呼组组内成员")
    @Log(title = "组业务:寻呼组:寻呼组组内成员", businessType = BusinessType.INSERT)
    @PostMapping("/member/add")
    public AjaxResult addMember(@ApiParam("待保存数据") @RequestBody GsPagingGroupMember member) {
        // The saveMember result is wrapped as success data, so the response reports success
        // whatever that value is.
        return AjaxResult.success(gsPagingGroupMemberService.saveMember(member));
    }

    @ApiOperation("修改寻呼组组内成员")
    @PostMapping("/member/edit")
    public AjaxResult updateMember(@ApiParam("待修改数据") @RequestBody GsPagingGroupMember member) {
        // updateById goes through the entity and, under MyBatis-Plus's default field strategy,
        // skips null fields. This differs from edit, which writes nulls.
        return toAjax(gsPagingGroupMemberService.updateById(member));
    }

    @ApiOperation("修改寻呼组组内成员")
    @Log(title = "组业务:寻呼组:寻呼组组内成员", businessType = BusinessType.UPDATE)
    @DeleteMapping("/member/{ids}")
    public AjaxResult removeMember(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // No emptiness check is done here; an empty or bad id list is left to removeMember.
        return toAjax(gsPagingGroupMemberService.removeMember(ids));
    }

    @ApiOperation("查询组业务：寻呼组发起方成员")
    @GetMapping("/initiators/list")
    public TableDataInfo listInitiators(@ApiParam("发起方成员组组号") Integer groupId,
                                        @ApiParam("页数") Integer pageNum,
                                        @ApiParam("页条数") Integer pageSize) {
        LOGGER.debug("查询组业务：寻呼组发起方成员列表,groupId=[{}]",groupId);
        LambdaQueryWrapper<GsPagingGroupInitiators> wrapper = new LambdaQueryWrapper<>();
        // Same per-group filter as listMember, applied to initiator rows.
        wrapper.eq(GsPagingGroupInitiators::getGroupId, groupId);
        Page<GsPagingGroupInitiators> page = new Page<>(pageNum, pageSize);
        return getDataTable(gsPagingGroupInitiatorsService.page(page, wrapper));
    }

    @ApiOperation("新增组业务：寻呼组发起方成员")
    @Log(title = "组业务:寻呼组:寻呼组发起方成员", businessType = BusinessType.INSERT)
    @PostMapping("/initiators")
    public AjaxResult addInitiators(@ApiParam("待保存数据") @RequestBody GsPagingGroupInitiators initiators) {
        // One request body creates count initiator rows with consecutive member numbers. For
        // example, memberNumber=8001 and count=3 insert 8001, 8002 and 8003. A count of zero or
        // less inserts nothing.
        Integer memberNumber = initiators.getMemberNumber();
        Integer count = initiators.getCount();
        for (int i = 0; i < count; i++) {
            Integer newMemberNumber = memberNumber + i;
            initiators.setMemberNumber(newMemberNumber);
            // The same entity object is reused on every pass. Clearing the id stops the id written
            // back by the previous insert from being sent again, so each save inserts a fresh row.
            initiators.setId(null);
            gsPagingGroupInitiatorsService.save(initiators);
        }
        // The individual save results are not checked, so the response is success unless a save
        // throws.
        return AjaxResult.success();
    }

    @ApiOperation("删除组业务：寻呼组发起方成员")
    @Log(title = "组业务:寻呼组:寻呼组发起方成员", businessType = BusinessType.DELETE)
    @DeleteMapping("/initiators/{ids}")
    public AjaxResult removeInitiators(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // Unlike remove, the ids go straight to removeByIds with no emptiness check.
        return toAjax(gsPagingGroupInitiatorsService.removeByIds(ids));
    }

}
