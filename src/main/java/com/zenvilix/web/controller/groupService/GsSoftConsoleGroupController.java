/*
 * REST endpoints for soft console groups and their members, handing most work to MyBatis-Plus
 * services. The group list pages by an optional group-number range, masks each password and
 * attaches the group's access prefixes from a per-row query. The member list pages one group's
 * members, swaps each stored device id for the SIP user's number and adds extension state read
 * from Redis database 1. Removing members first takes each one out of its group's call queue, then
 * deletes the member rows.
 */
package com.zenvilix.web.controller.groupService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsSoftConsoleGroup;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.service.IGsSoftConsoleGroupMemberService;
import com.zenvilix.system.service.IGsSoftConsoleGroupService;
import com.zenvilix.system.service.ILocalNumberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.service.QueueMembersService;
import com.zenvilix.system.service.SsTelephoneBookService;
import com.zenvilix.system.tool.FormatStateUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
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
 * 软件座席组
 */
@Api(tags = "组业务：话务组")
@RestController
@RequestMapping("/groupService/softConsoleGroup")
public class GsSoftConsoleGroupController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(GsSoftConsoleGroupController.class);
    private static final Gson GSON = new Gson();
    /**
     * Pool used only by listMember, which borrows one connection per request to read extension
     * state.
     */
    private final JedisPool jedisPool;
    private final ISipUserService sipUserService;
    private final QueueMembersService queueMembersService;
    private final SsTelephoneBookService ssTelephoneBookService;
    private final IGsSoftConsoleGroupService gsSoftConsoleGroupService;
    private final IGsSoftConsoleGroupMemberService gsSoftConsoleGroupMemberService;
    private final ILocalNumberService iLocalNumberService;
    private final ITmCalleePrefixConfigurationService tmCalleePrefixConfigurationService;

    @Autowired
    public GsSoftConsoleGroupController(ISipUserService sipUserService, JedisPool jedisPool, QueueMembersService queueMembersService, SsTelephoneBookService ssTelephoneBookService, IGsSoftConsoleGroupService gsSoftConsoleGroupService, IGsSoftConsoleGroupMemberService gsSoftConsoleGroupMemberService, ILocalNumberService iLocalNumberService, ITmCalleePrefixConfigurationService tmCalleePrefixConfigurationService) {
        this.sipUserService = sipUserService;
        this.jedisPool = jedisPool;
        this.queueMembersService = queueMembersService;
        this.gsSoftConsoleGroupService = gsSoftConsoleGroupService;
        this.gsSoftConsoleGroupMemberService = gsSoftConsoleGroupMemberService;
        this.ssTelephoneBookService = ssTelephoneBookService;
        this.iLocalNumberService = iLocalNumberService;
        this.tmCalleePrefixConfigurationService = tmCalleePrefixConfigurationService;
    }

    /**
     * 查询话务组
     */
    @ApiOperation("查询组业务：话务组列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("起始组号") Integer startGroupNumber,
                              @ApiParam("结束组号") Integer endGroupNumber,
                              @ApiParam("页数") Integer pageNum,
                              @ApiParam("页条数") Integer pageSize) {
        // Each bound is added only when given and both are inclusive, so start 100 and end 199
        // match groups 100 through 199; with neither bound every group is paged.
        LambdaQueryWrapper<GsSoftConsoleGroup> wrapper = new LambdaQueryWrapper<>();
        if (!ObjectUtils.isEmpty(startGroupNumber)) {
            wrapper.ge(GsSoftConsoleGroup::getGroupNumber, startGroupNumber);
        }
        if (!ObjectUtils.isEmpty(endGroupNumber)) {
            wrapper.le(GsSoftConsoleGroup::getGroupNumber, endGroupNumber);
        }

        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<GsSoftConsoleGroup> page = newPage(pageNum, pageSize);
        // The service fills the passed page in place, so its records and total are read from page
        // afterwards.
        gsSoftConsoleGroupService.page(page, wrapper);
        List<GsSoftConsoleGroup> records = page.getRecords();
        for (GsSoftConsoleGroup record : records) {
            // The list response carries a fixed mask in place of each group's stored password.
            record.setPassword("******");
            // One extra query per row: group_concat folds every prefix configured for this group
            // number under the soft console group call property into one comma-separated string,
            // sorted ascending.
            TmCalleePrefixConfiguration configuration = tmCalleePrefixConfigurationService.getOne(new QueryWrapper<TmCalleePrefixConfiguration>().select("group_concat(prefix order by prefix ASC) AS prefix").eq("call_property", SipUserBusinessEnum.CALL_SOFT_CONSOLE_GROUP.getCode()).eq("soft_console_group_id", record.getGroupNumber()));
            // When no configuration comes back, the group shows an empty prefix string rather than
            // null.
            record.setAccessPrefix(configuration != null ? configuration.getPrefix() : "");
        }
        return getDataTable(page);
    }

    /**
     * 获取话务组详细信息
     */
    @ApiOperation("获取组业务：话务组详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@ApiParam("话务组ID") @PathVariable("id") Long id) {
        return AjaxResult.success(gsSoftConsoleGroupService.getById(id));
    }

    /**
     * 新增话务组
     */
    @ApiOperation("新增组业务：话务组")
    @Log(title = "组业务:话务组", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody GsSoftConsoleGroup gsSoftConsoleGroup) {
        // The service builds the AjaxResult itself, so success or failure messages for a new group
        // come from it.
        return gsSoftConsoleGroupService.create(gsSoftConsoleGroup);
    }

    /**
     * 删除话务组
     */
    @ApiOperation("删除组业务：话务组")
    @Log(title = "组业务:话务组", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // The ids come from the path, so "/3,5" binds as [3, 5]; an empty list returns an error
        // before any delete.
        if (ObjectUtils.isEmpty(ids)) {
            return AjaxResult.error(MessageUtils.message("GsSoftConsoleGroupController.select.data"));
        }
        return toAjax(gsSoftConsoleGroupService.deleteByIds(ids));
    }

    /**
     * 根据组号获取组成员列表
     */
    @ApiOperation("查询组业务：话务组成员列表")
    @GetMapping("/member/list")
    public TableDataInfo listMember(@ApiParam("话务组组号") Integer groupNumber, @ApiParam("页数") Integer pageNum,
                                    @ApiParam("页条数") Integer pageSize) {
        LOGGER.debug("查询组业务：话务组成员列表,groupNumber=[{}]", groupNumber);
        LambdaQueryWrapper<GsSoftConsoleGroupMember> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(GsSoftConsoleGroupMember::getGroupNumber, groupNumber);
        Page<GsSoftConsoleGroupMember> page = newPage(pageNum, pageSize);
        gsSoftConsoleGroupMemberService.page(page, wrapper);
        // Member rows store device ids in memberNumber; only the current page's rows are
        // collected, which keeps the user lookup to one page.
        List<String> deviceIds = page.getRecords().stream().map(GsSoftConsoleGroupMember::getMemberNumber).collect(Collectors.toList());
        // An empty page skips the SIP user query and the Redis connection entirely.
        if (!CollectionUtils.isEmpty(deviceIds)) {
            LambdaQueryWrapper<SipUser> userWrapper = new LambdaQueryWrapper<>();
            // Only number and deviceId are fetched, the two columns the matching below needs.
            userWrapper.select(SipUser::getNumber, SipUser::getDeviceId).in(SipUser::getDeviceId, deviceIds);
            List<SipUser> userList = sipUserService.list(userWrapper);
            // Try-with-resources hands the connection back to the pool even if a read fails.
            try (Jedis jedis = jedisPool.getResource()) {
                // Extension state keys live in Redis database 1, so the index must be chosen
                // before any get.
                jedis.select(1);
                // Every user is checked against every row; a row whose device id matches no SIP
                // user keeps its device id and gets no state.
                userList.forEach(item -> page.getRecords().forEach(row -> {
                    if (row.getMemberNumber().equals(item.getDeviceId())) {
                        row.setMemberNumber(item.getNumber());
                        // The key is the extension-state prefix followed by the device id, not by
                        // the user number just written into the row; a missing key yields null,
                        // which is passed on to formatState.
                        String json = jedis.get(RedisKeyEnum.EXTENSION_STATE.getKey() + item.getDeviceId());
                        json = FormatStateUtils.formatState(json);
                        row.setState(json);
                    }
                }));
            }
        }
        return getDataTable(page);
    }

    /**
     * 新增话务组成员
     */
    @ApiOperation("新增组业务：话务台组成员")
    @Log(title = "组业务:话务组:话务台组成员", businessType = BusinessType.INSERT)
    @PostMapping("/member")
    public AjaxResult addMember(@ApiParam("待保存数据") @RequestBody GsSoftConsoleGroupMember member) {
        return gsSoftConsoleGroupMemberService.create(member);
    }

    /**
     * 移除话务组成员
     */
    @ApiOperation("删除组业务：话务台组成员")
    @Log(title = "组业务:话务组:话务台组成员", businessType = BusinessType.DELETE)
    @DeleteMapping("/member/{ids}")
    public AjaxResult removeMember(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // Only member number and group number are loaded, which is all the queue removal below
        // needs.
        LambdaQueryWrapper<GsSoftConsoleGroupMember> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.in(GsSoftConsoleGroupMember::getId, ids)
                .select(GsSoftConsoleGroupMember::getMemberNumber, GsSoftConsoleGroupMember::getGroupNumber);
        List<GsSoftConsoleGroupMember> list = gsSoftConsoleGroupMemberService.list(lambdaQueryWrapper);
        // When none of the ids exist, an error is returned and neither the queue nor the table is
        // touched.
        if (CollectionUtils.isEmpty(list)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }
        // Queue members are keyed by the channel name, which is the member number behind a
        // "PJSIP/" prefix, for example "PJSIP/1001". Each member leaves only its own group's queue,
        // before the member rows are deleted.
        list.forEach(item -> queueMembersService.deleteMembers(QueueMembersService.CONSOLE_GROUP + item.getGroupNumber(),
                List.of("PJSIP/" + item.getMemberNumber())));
        // Rows are deleted only after every queue removal above has run; toAjax turns the boolean
        // result into success or error.
        return toAjax(gsSoftConsoleGroupMemberService.removeByIds(ids));
    }

    /**
     * 修改话务组
     */
    @ApiOperation("修改话务台组")
    @Log(title = "组业务:话务组", businessType = BusinessType.UPDATE)
    @PostMapping(value = "/edit")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody GsSoftConsoleGroup gsSoftConsoleGroup) {
        // The update is keyed by the group's id field, so the request body must carry the id of an
        // existing group.
        return toAjax(gsSoftConsoleGroupService.updateById(gsSoftConsoleGroup));
    }
}
