/*
 * Serves the REST endpoints for SIP extension users: paged listing with live registration state,
 * create, edit and delete gated by a license user limit, and per-user business settings such as
 * ringing, outgoing call restriction, paging and hunt groups, secretaries, clocks and call-out
 * rights. Most endpoints build MyBatis-Plus query or update wrappers and hand them to the injected
 * services, wrapping the result through the inherited toAjax or getDataTable helpers. Live
 * extension state, SIP contact details and the license are read from Redis database 1, with a
 * pooled connection borrowed and closed within each request. Spreadsheet import reads rows with
 * EasyExcel, then runs checkSipVo, checkIpIndex and checkCallSourceNo before the license check and
 * the service import. Any failed check throws a CustomException whose message is prefixed with the
 * offending row.
 */
package com.zenvilix.web.controller.userMng;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.read.metadata.holder.ReadRowHolder;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.exception.file.ConfFileException;
import com.zenvilix.common.utils.DateUtils;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.ip.IpTool;
import com.zenvilix.common.utils.poi.ExcelUtils;
import com.zenvilix.system.dao.PsContactsDao;
import com.zenvilix.system.entity.Acltable;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.GsPagingGroup;
import com.zenvilix.system.entity.GsPagingGroupInitiators;
import com.zenvilix.system.entity.GsPagingGroupMember;
import com.zenvilix.system.entity.License;
import com.zenvilix.system.entity.PsContacts;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.TmCallSource;
import com.zenvilix.system.entity.UmOutgoingBusyCallback;
import com.zenvilix.system.entity.UmSipUserOutgoingCallRestriction;
import com.zenvilix.system.entity.UmSipUserRinging;
import com.zenvilix.system.entity.UmSipUserSecretary;
import com.zenvilix.system.enums.GsPagingGroupIntraOfficeInitiatorsEnum;
import com.zenvilix.system.model.UpdateSipUserRinging;
import com.zenvilix.system.model.sip.BatchAuthModify;
import com.zenvilix.system.model.sip.CreateSip;
import com.zenvilix.system.model.sip.ModifySip;
import com.zenvilix.system.model.sip.QuerySip;
import com.zenvilix.system.service.AcltableService;
import com.zenvilix.system.service.GsPagingGroupInitiatorsService;
import com.zenvilix.system.service.GsPagingGroupMemberService;
import com.zenvilix.system.service.GsPagingGroupService;
import com.zenvilix.system.service.ICommonDictService;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.IGsHuntGroupMemberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ITmCallSourceService;
import com.zenvilix.system.service.IUmSipUserAudioPagingInitiatorsService;
import com.zenvilix.system.service.IUmSipUserAudioPagingMemberService;
import com.zenvilix.system.service.IUmSipUserOutgoingCallRestrictionService;
import com.zenvilix.system.service.IUmSipUserRingingService;
import com.zenvilix.system.service.IUmSipUserSecretaryService;
import com.zenvilix.system.service.UmClockConfigService;
import com.zenvilix.system.tool.LicenseUtils;
import com.zenvilix.system.tool.UserBusinessUtils;
import com.zenvilix.system.vo.ImportResultVO;
import com.zenvilix.system.vo.SipVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
* @descriptoin:SIP用户管理
*/
@Api(tags = "Sip用户操作及业务配置")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserController.class);

    /**
     * Shared, thread-safe serializer used only to render request objects as JSON inside debug log
     * messages; it plays no part in responses.
     */
    private static final Gson GSON = new Gson();

    private final ISipUserService iSipUserService;
    private final IUmSipUserRingingService iUmSipUserRingingService;
    private final IGsHuntGroupMemberService gsHuntGroupMemberService;

    private final IUmSipUserSecretaryService umSipUserSecretaryService;
    private final IUmSipUserAudioPagingMemberService iUmSipUserAudioPagingMemberService;
    private final IUmSipUserAudioPagingInitiatorsService iUmSipUserAudioPagingInitiatorsService;
    private final IUmSipUserOutgoingCallRestrictionService iUmSipUserOutgoingCallRestrictionService;

    private final ICommonDictService commonDictService;
    private final PsContactsDao contactsDao;
    /**
     * Every Redis use in this controller borrows a connection in try-with-resources so it is
     * returned to the pool even when a lookup throws, and then selects database 1 before reading
     * keys.
     */
    private final JedisPool jedisPool;
    private final GsPagingGroupInitiatorsService gsPagingGroupInitiatorsService;
    private final GsPagingGroupMemberService gsPagingGroupMemberService;
    private final GsPagingGroupService gsPagingGroupService;
    private final AcltableService acltableService;
    private final ITmCallSourceService tmCallSourceService;
    /**
     * Field-injected rather than passed to the constructor; only list uses it, to load each row's
     * endpoint for building the caller name.
     */
    @Autowired
    private IEndpointsService iEndpointsService;

    private final UmClockConfigService clockTaskService;

    /**
     * Spring calls this single constructor with every collaborator except the field-injected
     * endpoints service, which is set after construction.
     */
    @Autowired
    public SipUserController(ISipUserService iSipUserService,
                             IUmSipUserRingingService iUmSipUserRingingService,
                             IGsHuntGroupMemberService gsHuntGroupMemberService,
                             IUmSipUserSecretaryService umSipUserSecretaryService,
                             IUmSipUserAudioPagingMemberService iUmSipUserAudioPagingMemberService,
                             IUmSipUserAudioPagingInitiatorsService iUmSipUserAudioPagingInitiatorsService,
                             IUmSipUserOutgoingCallRestrictionService iUmSipUserOutgoingCallRestrictionService,
                             PsContactsDao contactsDao,
                             JedisPool jedisPool,
                             GsPagingGroupInitiatorsService gsPagingGroupInitiatorsService,
                             GsPagingGroupMemberService gsPagingGroupMemberService,
                             GsPagingGroupService gsPagingGroupService, ICommonDictService commonDictService,
                             AcltableService acltableService, ITmCallSourceService tmCallSourceService,
                             UmClockConfigService clockTaskService) {
        this.iSipUserService = iSipUserService;
        this.iUmSipUserRingingService = iUmSipUserRingingService;
        this.gsHuntGroupMemberService = gsHuntGroupMemberService;
        this.umSipUserSecretaryService = umSipUserSecretaryService;
        this.iUmSipUserAudioPagingMemberService = iUmSipUserAudioPagingMemberService;
        this.iUmSipUserAudioPagingInitiatorsService = iUmSipUserAudioPagingInitiatorsService;
        this.iUmSipUserOutgoingCallRestrictionService = iUmSipUserOutgoingCallRestrictionService;
        this.contactsDao = contactsDao;
        this.jedisPool = jedisPool;
        this.commonDictService = commonDictService;
        this.gsPagingGroupInitiatorsService = gsPagingGroupInitiatorsService;
        this.gsPagingGroupMemberService = gsPagingGroupMemberService;
        this.gsPagingGroupService = gsPagingGroupService;
        this.acltableService = acltableService;
        this.tmCallSourceService = tmCallSourceService;
        this.clockTaskService = clockTaskService;
    }

    /**
     * Builds the filter from optional number range, call source, device type and live status,
     * always restricting rows to type SIP, then pages the result and enriches each row with a
     * caller name and with Redis state. Null pageNum or pageSize are passed straight into Page.
     */
    @ApiOperation("查询SIP用户列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("查询条件") QuerySip querySip,
                              @ApiParam("页条数") Integer pageNum,
                              @ApiParam("页数") Integer pageSize) {
        LOGGER.debug("SIP用户列表分页查询，pageNum=[{}], pageSize=[{}], querySip=[{}]", pageNum, pageSize, GSON.toJson(querySip));
        LambdaQueryWrapper<SipUser> wrapper = new LambdaQueryWrapper<>();
        if (!ObjectUtils.isEmpty(querySip.getStartNum())) {
            // A start number alone matches a row when either its current number or its replaced
            // old number is at or above the start; this group is ANDed with the upper-bound group
            // added below.
            wrapper.nested(w -> {
                w.ge(SipUser::getNumber, querySip.getStartNum())
                        .or().ge(SipUser::getReplaceOldNumber, querySip.getStartNum());
            });
        }
        // Same idea for the upper bound. With a start too, the same column must meet both bounds.
        if (!ObjectUtils.isEmpty(querySip.getEndNum())) {
            // Captured once so the conditional ge calls in the lambda only add the lower bound
            // when a start was actually given; with a false flag MyBatis-Plus skips that
            // condition.
            boolean start = !ObjectUtils.isEmpty(querySip.getStartNum());
            wrapper.nested(w -> {
                w.le(SipUser::getNumber, querySip.getEndNum()).ge(start, SipUser::getNumber, querySip.getStartNum())
                        .or().le(SipUser::getReplaceOldNumber, querySip.getEndNum())
                        .ge(start, SipUser::getReplaceOldNumber, querySip.getStartNum());
            });
        }
        // Empty values (null or empty string) leave the call source and device type unfiltered
        // rather than matching blanks.
        if (!ObjectUtils.isEmpty(querySip.getCallSourceNo())) {
            wrapper.eq(SipUser::getCallSourceNo, querySip.getCallSourceNo());
        }
        if (!ObjectUtils.isEmpty(querySip.getDeviceType())) {
            wrapper.eq(SipUser::getDeviceType, querySip.getDeviceType());
        }
        // SIP类型
        wrapper.eq(SipUser::getType, "SIP");
        // 用户状态
        if (querySip.getUserStatus() != null) {
            // The status filter is resolved in Redis first: every extension-state key whose stored
            // value equals the requested status contributes its device id, and the SQL query is
            // then limited to those ids.
            List<String> deviceIds = new ArrayList<>();
            try (Jedis jedis = jedisPool.getResource()) {
                // Extension state lives in Redis database 1, so the connection must switch
                // databases before the key scan.
                jedis.select(1);
                String key = RedisKeyEnum.EXTENSION_STATE.getKey() + "*";
                // KEYS with a trailing wildcard returns every extension-state key at once; each
                // key is then read individually with GET.
                Set<String> keys = jedis.keys(key);
                if (CollectionUtils.isNotEmpty(keys)) {
                    for (String k : keys) {
                        String status = jedis.get(k);
                        if (org.apache.commons.lang3.StringUtils.equals(status, String.valueOf(querySip.getUserStatus()))) {
                            // The device id is taken as the text after the first "::" in the key;
                            // for a key ending "...::8001" the collected id is "8001".
                            deviceIds.add(k.split("::")[1]);
                        }
                    }
                }
            }
            // When no extension has the requested status, an empty page for the same pageNum and
            // pageSize is returned without querying the database, since an empty IN list would not
            // be a valid filter.
            if (CollectionUtils.isEmpty(deviceIds)) {
                return getDataTable(new Page<>(pageNum, pageSize));
            }
            wrapper.in(SipUser::getDeviceId, deviceIds);
        }
        Page<SipUser> page = new Page<>(pageNum, pageSize);
        // Paging runs in the database; only the rows of the current page reach the enrichment
        // steps below, so Redis and endpoint lookups scale with page size, not table size.
        TableDataInfo<SipUser> result = getDataTable(iSipUserService.page(page, wrapper));
        // 拼接主叫名称
        result.getRows().forEach(
                item -> {
                    // One endpoint query per row; the service combines the endpoint (possibly null
                    // if none is found) with the row to set its caller name.
                    Endpoints endpoints = iEndpointsService.getById(item.getDeviceId());
                    iSipUserService.setCallerName(endpoints, item);
                }
        );

        // 从Redis获取SIP用户状态
        getStatusFromRdb(result);
        return result;
    }

    /**
     * Overwrites each row's status with the live value from Redis database 1 using the key prefix
     * plus the row's device id; rows without a Redis key keep their stored status and get no IP or
     * terminal type. Returns early on a null result or an empty page.
     */
    private void getStatusFromRdb(TableDataInfo<SipUser> result) {
        if (result == null || result.getRows().size() == 0) {
            return;
        }
        List<SipUser> rows = result.getRows();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            rows.forEach(
                    sipUser -> {
                        String key = RedisKeyEnum.EXTENSION_STATE.getKey() + sipUser.getDeviceId();
                        String status = jedis.get(key);
                        // Contact details are looked up only for extensions that have a live state
                        // entry, avoiding a database call for rows with no state in Redis.
                        if (status != null) {
                            sipUser.setUserStatus(status);
                            PsContacts contacts = contactsDao.getByEndpoint(sipUser.getDeviceId());
                            if (contacts != null) {
                                sipUser.setIp(contacts.getViaAddr());
                                String userAgent = contacts.getUserAgent();
                                // The terminal type is the first space-separated token of the user
                                // agent, e.g. "Agent/1.0 (Linux)" gives "Agent/1.0"; a blank or
                                // null user agent is copied unchanged so split is never called on
                                // it.
                                sipUser.setRegisteredTerminalType(StringUtils.isBlank(userAgent) ? userAgent : userAgent.split(" ")[0]);
                            }
                        }
                    }
            );
        }

    }

    /**
     * Returns whatever map the service builds for the call source dropdown, wrapped as success.
     */
    @ApiOperation("呼叫源下拉字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {
        return AjaxResult.success(iSipUserService.init());
    }

    /**
     * Returns the service's ModifySip view of one user by primary key, wrapped as success even
     * when the service yields null.
     */
    @ApiOperation("获取SIP用户详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<ModifySip> getInfo(@PathVariable("id") Long id) {
        return AjaxResult.success(iSipUserService.getSipUser(id));
    }

    /**
     * Refuses creation when no license can be read or when the requested count would push the
     * total past the licensed user number; otherwise creation, including its own validation and
     * config file handling, is left to the service.
     */
    @ApiOperation("新增SIP用户")
    @RepeatSubmit
    @Log(title = "SIP用户", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody CreateSip createSip) throws ConfFileException {
        LOGGER.debug("新增SIP用户，获取到参数：createSip=[{}]", GSON.toJson(createSip));

        // 检查license
        int count = iSipUserService.getUserCount();
        // userCount is how many users this single request asks to create, which may be more than
        // one.
        int userCount = createSip.getUserCount();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            License license = licenseUtils.getLicense(jedis, true);
            if (ObjectUtils.isEmpty(license)) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }
            // Existing plus requested must not exceed the licensed number: with 95 users, 10
            // requested and a limit of 100, 105 > 100 so the request is rejected; with 5
            // requested, 100 is allowed.
            if (userCount + count > Integer.parseInt(license.getLsrUserNum())) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }
        }
        // The license check happens before this call, so the Redis connection is already closed
        // when the service runs.
        return iSipUserService.createSipUser(createSip);
    }

    /**
     * Hashes a non-empty self-service login password before the update so the stored value can
     * later be checked with SecurityUtils.matchesPassword in resetSipPwd; an empty password is
     * passed through unhashed.
     */
    @ApiOperation("修改SIP用户")
    @RepeatSubmit
    @Log(title = "SIP用户", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody ModifySip modifySip) {
        if (!ObjectUtils.isEmpty(modifySip.getSelfServiceLoginPassword())) {
            modifySip.setSelfServiceLoginPassword(SecurityUtils.encryptPassword(modifySip.getSelfServiceLoginPassword()));
        }
        return iSipUserService.update(modifySip);
    }

    /**
     * Deletes the given ids through the service, the same path clearSip uses for removing every
     * SIP user.
     */
    @ApiOperation("删除SIP用户")
    @RepeatSubmit
    @Log(title = "SIP用户", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable List<Long> ids) throws ConfFileException {
        return iSipUserService.delete(ids);
    }

    /**
     * Delegates the simple business update to the service and converts its result through toAjax.
     */
    @ApiOperation("更新简单业务")
    @Log(title = "SIP用户:简单业务", businessType = BusinessType.UPDATE)
    @PostMapping("/updateSimpleBusiness")
    public AjaxResult updateSimpleBusiness(@RequestBody ModifySip modifySip) throws ConfFileException {
        return toAjax(iSipUserService.updateSimpleBusiness(modifySip));
    }

    /**
     * Applies one batch request covering simple business and call-out rights to several users
     * through the service.
     */
    @ApiOperation("批量更新简答业务及呼出权限")
    @Log(title = "SIP用户:简单业务及呼出权限", businessType = BusinessType.UPDATE)
    @PostMapping("/batchUpdateAuth")
    public AjaxResult batchUpdateAuth(@RequestBody BatchAuthModify batchAuthModify) throws ConfFileException {
        return toAjax(iSipUserService.batchUpdateAuth(batchAuthModify));
    }

    /**
     * Returns the service's search result for the co-group pickup group with this id.
     */
    @ApiOperation("搜索代答群组")
    @GetMapping("/searchCoGroupNumber/{groupId}")
    public AjaxResult searchCoGroupNumber(@PathVariable Long groupId) {
        return AjaxResult.success(iSipUserService.searchCoGroupNumber(groupId));
    }

    /**
     * Looks up the co-group pickup number for the given SIP user id.
     */
    @ApiOperation("查询SIP同组代答组号")
    @GetMapping("/getCoGroupNumber/{sipId}")
    public AjaxResult getCoGroupNumber(@PathVariable Long sipId) {
        return AjaxResult.success(iSipUserService.getCoGroupNumber(sipId));
    }

    /**
     * Saves a changed co-group pickup number through the service.
     */
    @ApiOperation("修改代答群组号")
    @Log(title = "业务配置:同组代答", businessType = BusinessType.UPDATE)
    @PostMapping("/updateCoGroupNumber")
    public AjaxResult updateCoGroupNumber(@RequestBody ModifySip modifySip) {
        return toAjax(iSipUserService.updateCoGroupNumber(modifySip));
    }

    /**
     * Turns off co-group pickup for one user; the service may throw ConfFileException, which
     * propagates to the caller.
     */
    @ApiOperation("关闭同组代答业务")
    @RepeatSubmit
    @Log(title = "业务配置:同组代答", businessType = BusinessType.DELETE)
    @DeleteMapping("/closeCoGroupNumber/{id}")
    public AjaxResult closeCoGroupNumber(@PathVariable Long id) throws ConfFileException {
        return toAjax(iSipUserService.closeCoGroupNumber(id));
    }

    /**
     * Asks the clock service whether enabling the clock would conflict with this user's other
     * businesses and turns its answer into an AjaxResult.
     */
    @ApiOperation("校验闹钟权限（是否开启业务）")
    @Log(title = "业务配置:闹钟", businessType = BusinessType.OTHER)
    @GetMapping("/checkBusinessConflictOfClock/{sipId}")
    public AjaxResult<?> initClock(@PathVariable Long sipId) {
        return toAjax(clockTaskService.checkBusinessConflictOfClock(sipId));
    }

    /**
     * Clock settings are fetched by device id, unlike the update and close endpoints which take
     * other identifiers.
     */
    @ApiOperation("获取闹钟配置信息")
    @Log(title = "业务配置:闹钟", businessType = BusinessType.OTHER)
    @GetMapping("/getClockDetails/{deviceId}")
    public AjaxResult<?> getClockDetails(@PathVariable String deviceId) {
        return AjaxResult.success(clockTaskService.getClockDetails(deviceId));
    }

    /**
     * Saves clock settings carried in a ModifySip body through the clock service.
     */
    @ApiOperation("编辑闹钟配置")
    @Log(title = "业务配置:闹钟", businessType = BusinessType.UPDATE)
    @PostMapping("/updateClock")
    public AjaxResult<?> updateClock(@RequestBody ModifySip modifySip) {
        return toAjax(clockTaskService.updateClock(modifySip));
    }

    /**
     * Closing the clock removes its configured data by id rather than flagging it off.
     */
    @ApiOperation("关闭闹钟（删除已配置数据）")
    @RepeatSubmit
    @Log(title = "业务配置:闹钟", businessType = BusinessType.DELETE)
    @DeleteMapping("/closeClock/{id}")
    public AjaxResult<?> closeClock(@PathVariable Long id) {
        return toAjax(clockTaskService.closeClock(id));
    }

    /**
     * Returns the first ringing row for the device because of limit 1; when none exists the data
     * is null, which the client can treat as ringing not configured.
     */
    @ApiOperation("获取SIP振铃配置")
    @GetMapping("/ringing/getConfig/{deviceId}")
    public AjaxResult<UmSipUserRinging> getRingingConfig(@PathVariable String deviceId) {
        LambdaQueryWrapper<UmSipUserRinging> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(UmSipUserRinging::getDeviceId, deviceId).last("limit 1");
        return AjaxResult.success(iUmSipUserRingingService.getOne(wrapper));
    }

    /**
     * Saves ringing settings and, for non-self-service callers, also copies the simple business
     * value onto the user row so both tables stay in step.
     */
    @ApiOperation("SIP振铃编辑")
    @Log(title = "业务配置:振铃", businessType = BusinessType.UPDATE)
    @PostMapping("/ringing/updateConfig")
    public AjaxResult ringingUpdateConfig(@RequestBody UpdateSipUserRinging config) {
        // 判空
        if (ObjectUtils.isEmpty(config)) {
            // A null or empty body skips all database work and replies through toAjax with zero
            // affected rows.
            return toAjax(0);
        }
        LOGGER.debug("SIP振铃编辑，config=[{}]", GSON.toJson(config));

        // 非自助业务时，需修改用户表简单业务类型
        if (ObjectUtils.isEmpty(config.getSelfService())
                || !config.getSelfService()) {
            // A null selfService counts the same as false, so the user row is updated unless the
            // caller explicitly sets selfService to true.
            SipUser sipUser = new SipUser();
            sipUser.setSimpleBusiness(config.getSimpleBusiness());
            sipUser.setId(config.getSipUserId());
            // Only the id and simple business fields are set on this entity, so the update is
            // meant to touch just that column; it runs before the ringing save and is not rolled
            // back if the save fails.
            iSipUserService.updateById(sipUser);
        }

        // 修改振铃配置：若无id字段执行新增操作，若含id字段执行修改操作
        return toAjax(iUmSipUserRingingService.saveOrUpdate(config));
    }

    /**
     * Removes a ringing configuration row by its own id, not by device id.
     */
    @ApiOperation("SIP振铃关闭")
    @Log(title = "业务配置:振铃", businessType = BusinessType.DELETE)
    @DeleteMapping("/ringing/close/{id}")
    public AjaxResult ringingClose(@PathVariable Long id) {
        // 判空
        if (ObjectUtils.isEmpty(id)) {
            // For a Long, ObjectUtils.isEmpty is true only when it is null, which is then answered
            // without a delete.
            return toAjax(0);
        }

        return toAjax(iUmSipUserRingingService.removeById(id));
    }

    /**
     * Same single-row lookup pattern as the ringing config, keyed by device id with limit 1.
     */
    @ApiOperation("获取SIP出局呼叫限制配置")
    @GetMapping("/outgoingCallRestriction/getConfig/{deviceId}")
    public AjaxResult<UmSipUserOutgoingCallRestriction> getOutgoingCallRestrictionConfig(@PathVariable String deviceId) {
        LambdaQueryWrapper<UmSipUserOutgoingCallRestriction> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(UmSipUserOutgoingCallRestriction::getDeviceId, deviceId).last("limit 1");
        return AjaxResult.success(iUmSipUserOutgoingCallRestrictionService.getOne(wrapper));
    }

    /**
     * Inserts or updates the outgoing call restriction row in one call; no user-row change is made
     * here, unlike ringing.
     */
    @ApiOperation("SIP出局呼叫限制编辑")
    @Log(title = "业务配置:出局呼叫限制", businessType = BusinessType.UPDATE)
    @PostMapping("/outgoingCallRestriction/updateConfig")
    public AjaxResult outgoingCallRestrictionUpdateConfig(@RequestBody UmSipUserOutgoingCallRestriction config) {
        // 判空
        if (ObjectUtils.isEmpty(config)) {
            return toAjax(0);
        }
        LOGGER.debug("SIP出局呼叫限制编辑，config=[{}]", GSON.toJson(config));

        // 修改出局呼叫限制配置：若无id字段执行新增操作，若含id字段执行修改操作
        return toAjax(iUmSipUserOutgoingCallRestrictionService.saveOrUpdate(config));
    }

    /**
     * Pages the paging-group memberships whose member number equals the given value.
     */
    @ApiOperation("查询SIP寻呼组-组内成员列表")
    @GetMapping("/audioPaging/member/list")
    public TableDataInfo<GsPagingGroupMember> audioPagingMemberList(Integer pageNum, Integer pageSize, String memberNumber) {
        LOGGER.debug("查询SIP寻呼组-组内成员列表，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        Page<GsPagingGroupMember> page = new Page<>(pageNum, pageSize);
        LambdaQueryWrapper<GsPagingGroupMember> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(GsPagingGroupMember::getMemberNumber, memberNumber);
        return getDataTable(gsPagingGroupMemberService.page(page, wrapper));
    }

    /**
     * Checks the target paging group exists before saving, so a membership cannot be written for
     * an unknown group id.
     */
    @ApiOperation("寻呼组-组内成员编辑")
    @Log(title = "业务配置:寻呼广播", businessType = BusinessType.UPDATE)
    @PostMapping("/audioPaging/member/edit")
    public AjaxResult audioPagingMemberEdit(@RequestBody GsPagingGroupMember member) {
        // 判空
        if (ObjectUtils.isEmpty(member)) {
            return toAjax(0);
        }

        // 校验是否存在该寻呼组
        Integer groupId = member.getGroupId();
        LambdaQueryWrapper<GsPagingGroup> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(GsPagingGroup::getGroupId, groupId);
        // A missing group fails the request with a RuntimeException naming the group id instead of
        // returning an error result.
        if (gsPagingGroupService.getOne(wrapper) == null) {
            throw new RuntimeException("寻呼组【" + groupId + "】不存在");
        }

        LOGGER.debug("SIP寻呼组-组内成员编辑，member=[{}]", GSON.toJson(member));

        return toAjax(gsPagingGroupMemberService.saveOrUpdate(member));
    }

    /**
     * Deletes paging-group member rows by primary key; an empty id array returns early.
     */
    @ApiOperation("寻呼组-组内成员删除")
    @Log(title = "寻呼组", businessType = BusinessType.DELETE)
    @DeleteMapping("/audioPaging/member/delete/{ids}")
    public AjaxResult audioPagingMemberDelete(@PathVariable Long[] ids) {
        // 判空
        if (ArrayUtils.isEmpty(ids)) {
            return toAjax(0);
        }

        LOGGER.debug("SIP寻呼组-组内成员删除，ids=[{}]", GSON.toJson(ids));

        // The array is cloned before wrapping, so the list handed to removeByIds does not share
        // storage with the bound path variable array.
        return toAjax(gsPagingGroupMemberService.removeByIds(Arrays.asList(ids.clone())));
    }

    /**
     * Pages the initiator rows for the given member number, the counterpart of the member listing
     * above.
     */
    @ApiOperation("寻呼组-发起方成员列表")
    @GetMapping("/audioPaging/initiators/list")
    public TableDataInfo<GsPagingGroupInitiators> audioPagingInitiatorsList(Integer pageNum, Integer pageSize, String memberNumber) {
        LOGGER.debug("查询SIP寻呼组-发起方成员列表，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        LambdaQueryWrapper<GsPagingGroupInitiators> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(GsPagingGroupInitiators::getMemberNumber, memberNumber);
        Page<GsPagingGroupInitiators> page = new Page<>(pageNum, pageSize);
        return getDataTable(gsPagingGroupInitiatorsService.page(page, wrapper));
    }

    /**
     * Saves an initiator only when the group exists and its intra-office initiator mode is the
     * specified-users mode, because initiator rows only apply to that mode.
     */
    @ApiOperation("SIP寻呼组-发起方成员编辑")
    @Log(title = "寻呼组", businessType = BusinessType.UPDATE)
    @PostMapping("/audioPaging/initiators/edit")
    public AjaxResult audioPagingInitiatorsEdit(@RequestBody GsPagingGroupInitiators initiators) {
        // 判空
        if (ObjectUtils.isEmpty(initiators)) {
            return toAjax(0);
        }

        // 校验是否存在该寻呼组
        Integer groupId = initiators.getGroupId();
        LambdaQueryWrapper<GsPagingGroup> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(GsPagingGroup::getGroupId, groupId);
        GsPagingGroup pagingGroup = gsPagingGroupService.getOne(wrapper);
        if (pagingGroup == null) {
            throw new RuntimeException("寻呼组【" + groupId + "】不存在");
        }
        // 寻呼组的局内发起类型方非【指定用户】
        if (pagingGroup.getIntraOfficeInitiators() != GsPagingGroupIntraOfficeInitiatorsEnum.INTRA_OFFICE_INITIATORS_SPECIFIED_USERS) {
            throw new RuntimeException("寻呼组【" + groupId + "】局内发起类型方非指定用户");
        }

        LOGGER.debug("SIP寻呼组-发起方成员编辑，initiators=[{}]", GSON.toJson(initiators));

        return toAjax(gsPagingGroupInitiatorsService.saveOrUpdate(initiators));
    }

    /**
     * Deletes initiator rows by primary key, using the same cloned-array pattern as member
     * deletion.
     */
    @ApiOperation("SIP寻呼组-发起方成员删除")
    @Log(title = "寻呼组", businessType = BusinessType.DELETE)
    @DeleteMapping("/audioPaging/initiators/delete/{ids}")
    public AjaxResult audioPagingInitiatorsDelete(@PathVariable Long[] ids) {
        // 判空
        if (ArrayUtils.isEmpty(ids)) {
            return toAjax(0);
        }

        LOGGER.debug("SIP寻呼组-发起方成员删除，ids=[{}]", GSON.toJson(ids));

        return toAjax(gsPagingGroupInitiatorsService.removeByIds(Arrays.asList(ids.clone())));
    }

    /**
     * Pages the hunt-group memberships of one device.
     */
    @ApiOperation("查询SIP寻线组列表")
    @GetMapping("/huntGroup/list")
    public TableDataInfo<GsHuntGroupMember> huntGroupList(Integer pageNum, Integer pageSize, String memberDeviceId) {
        LOGGER.debug("查询SIP寻线组列表，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        QueryWrapper<GsHuntGroupMember> wrapper = new QueryWrapper<>();
        // Uses the raw column name here instead of a lambda reference, so a rename of that column
        // must be reflected in this string.
        wrapper.eq("member_device_id", memberDeviceId);
        Page<GsHuntGroupMember> page = new Page<>(pageNum, pageSize);
        return getDataTable(gsHuntGroupMemberService.page(page, wrapper));
    }

    /**
     * Inserts or updates one hunt-group membership without any check on the group itself.
     */
    @ApiOperation("SIP寻线组编辑")
    @Log(title = "寻线组", businessType = BusinessType.UPDATE)
    @PostMapping("/huntGroup/edit")
    public AjaxResult huntGroupEdit(@RequestBody GsHuntGroupMember group) {
        // 判空
        if (ObjectUtils.isEmpty(group)) {
            return toAjax(0);
        }

        LOGGER.debug("SIP寻线组编辑，group=[{}]", GSON.toJson(group));

        return toAjax(gsHuntGroupMemberService.saveOrUpdate(group));
    }

    /**
     * Removes hunt-group memberships by primary key; an empty id array returns early.
     */
    @ApiOperation("SIP寻线组删除")
    @Log(title = "寻线组", businessType = BusinessType.DELETE)
    @DeleteMapping("/huntGroup/delete/{ids}")
    public AjaxResult huntGroupDelete(@PathVariable Long[] ids) {
        // 判空
        if (ArrayUtils.isEmpty(ids)) {
            return toAjax(0);
        }

        LOGGER.debug("SIP寻线组删除，ids=[{}]", GSON.toJson(ids));

        return toAjax(gsHuntGroupMemberService.removeByIds(Arrays.asList(ids.clone())));
    }

    /**
     * Combines two sources in one response: the secretary rows looked up by device id and the
     * manager's own settings read from the user row by id. The caller must pass both identifiers
     * for the same user.
     */
    @ApiOperation("查询SIP经理秘书列表")
    @GetMapping("/secretary/list")
    public AjaxResult secretaryList(String deviceId, Long sipId) {
        LOGGER.debug("查询SIP经理秘书列表，sipNumber=[{}]", deviceId);
        // 获取秘书列表
        List<UmSipUserSecretary> list = umSipUserSecretaryService.getSecretariesByDeviceId(deviceId);
        // 获取经理字段值
        LambdaQueryWrapper<SipUser> queryWrapper = new LambdaQueryWrapper<>();
        // Only the five manager-side columns are selected, so formData carries just those values
        // and the other fields of the returned entity are left unset.
        queryWrapper.select(SipUser::getMuteCall, SipUser::getAutomaticAnswer, SipUser::getShareLineMode,
                SipUser::getPrivateLineNumber, SipUser::getPeerPrivateLineNumber)
                .eq(SipUser::getId, sipId).last("limit 1");
        SipUser sipUser = iSipUserService.getOne(queryWrapper);

        // Response keys "tableData" and "formData" are what the client reads; renaming them
        // changes the API.
        Map<String, Object> res = new HashMap<>(16);
        res.put("tableData", list);
        res.put("formData", sipUser);
        return AjaxResult.success(res);
    }

    /**
     * Passes the raw parameter map to the service, which both validates and saves; an empty map
     * returns early with a false result.
     */
    @ApiOperation("SIP经理秘书编辑")
    @Log(title = "业务配置:经理秘书", businessType = BusinessType.UPDATE)
    @PostMapping("/secretary/edit")
    public AjaxResult secretaryEdit(@RequestBody Map<String, Object> params) {
        // 判空
        if (ObjectUtils.isEmpty(params)) {
            return toAjax(false);
        }
        LOGGER.debug("SIP经理秘书编辑，params=[{}]", GSON.toJson(params));

        // The service builds the full AjaxResult itself, including any error it reports.
        return iSipUserService.secretaryEdit(params);
    }

    /**
     * Deletes secretaries by id, and when the deletion covers as many rows as the manager
     * currently has, also clears the manager's secretary settings and removes the secretary
     * complex business from the user.
     */
    @ApiOperation("SIP经理秘书删除")
    @Log(title = "业务配置:经理秘书", businessType = BusinessType.DELETE)
    @DeleteMapping("/secretary/delete/{deviceId}/{ids}")
    public AjaxResult secretaryDelete(@PathVariable String deviceId, @PathVariable Long[] ids) {
        // 判空
        if (ArrayUtils.isEmpty(ids)) {
            return toAjax(0);
        }

        LOGGER.debug("SIP经理秘书删除，ids=[{}]", GSON.toJson(ids));

        // 判断是否删除全部秘书：若是需将经理的秘书字段值置空
        LambdaQueryWrapper<UmSipUserSecretary> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(UmSipUserSecretary::getDeviceId, deviceId);
        // The count is taken before deleting, so a match against ids.length means the request
        // removes every secretary row: e.g. 2 stored rows and 2 ids triggers the reset, 3 stored
        // rows and 2 ids does not.
        long cnt = umSipUserSecretaryService.count(wrapper);
        if (cnt == ids.length) {
            // 经理的秘书字段值置空
            LambdaUpdateWrapper<SipUser> updateWrapper = new LambdaUpdateWrapper<>();
            // Explicit set(..., null) clauses are used because an update from an entity with null
            // fields would not write nulls; the empty SipUser supplies no other columns.
            updateWrapper.set(SipUser::getMuteCall, null)
                    .set(SipUser::getAutomaticAnswer, null)
                    .set(SipUser::getShareLineMode, null)
                    .set(SipUser::getPrivateLineNumber, null)
                    .set(SipUser::getPeerPrivateLineNumber, null)
                    .eq(SipUser::getDeviceId, deviceId);
            iSipUserService.update(new SipUser(), updateWrapper);
            // 解除复杂业务
            SipUser sipUser = iSipUserService.getSipUserByDeviceId(deviceId);
            UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_SECRETARY.getCode(), sipUser);
            UpdateWrapper<SipUser> sipUserWrapper = new UpdateWrapper<>();
            // Writes only the complex_business column by primary key, leaving the fields just
            // cleared untouched.
            sipUserWrapper.set("complex_business", sipUser.getComplexBusiness()).eq("id", sipUser.getId());
            iSipUserService.update(sipUserWrapper);
        }

        // Secretary rows are deleted last, after the manager's settings were reset, and the delete
        // result alone decides the reply.
        return toAjax(umSipUserSecretaryService.removeByIds(Arrays.asList(ids.clone())));
    }

    /**
     * Only id and callOutAuth are taken from the body; other ModifySip fields are ignored here.
     */
    @ApiOperation("更新呼出权限")
    @Log(title = "业务配置:呼出权限", businessType = BusinessType.UPDATE)
    @PostMapping("/updateCallOutAuth")
    public AjaxResult updateCallOutAuth(@RequestBody ModifySip modifySip) {
        return toAjax(iSipUserService.updateCallOutAuth(modifySip.getId(), modifySip.getCallOutAuth()));
    }

    /**
     * Only id and forwardCallOutAuth are read from the body and passed to the service.
     */
    @ApiOperation("更新前转呼出权限")
    @Log(title = "业务配置:前转呼出权限", businessType = BusinessType.UPDATE)
    @PostMapping("/updateForwardCallOutAuth")
    public AjaxResult updateForwardCallOutAuth(@RequestBody ModifySip modifySip) {
        return toAjax(iSipUserService.updateForwardCallOutAuth(modifySip.getId(), modifySip.getForwardCallOutAuth()));
    }

    /**
     * Only id and collectCallRight are read from the body and passed to the service.
     */
    @ApiOperation("更新被叫付费权限")
    @Log(title = "业务配置:被叫付费权限", businessType = BusinessType.UPDATE)
    @PostMapping("/updateCollectCallRight")
    public AjaxResult updateCollectCallRight(@RequestBody ModifySip modifySip) {
        return toAjax(iSipUserService.updateCollectCallRight(modifySip.getId(), modifySip.getCollectCallRight()));
    }

    /**
     * Wraps the voice mail dictionary under the key "voiceMailDict" so the client receives an
     * object rather than a bare list.
     */
    @ApiOperation("语音信箱字典")
    @GetMapping("/getVoiceMailDict")
    public AjaxResult getVoiceMailDict() {
        Map<String, Object> data = new HashMap<>(16);
        List<Map<String, String>> voiceMailDict = commonDictService.getVoiceMailDict();
        data.put("voiceMailDict", voiceMailDict);
        return AjaxResult.success(data);
    }

    /**
     * Changes the self-service password of the logged-in user: both passwords must be non-blank,
     * the user must exist, and the old password must match the stored hash before the new one is
     * hashed and saved.
     */
    @ApiOperation("重置密码：根据用户ID和旧密码匹配")
    @Log(title = "自助服务:用户密码修改", businessType = BusinessType.UPDATE)
    @PutMapping("/resetSipPwd")
    public AjaxResult resetSipPwd(@RequestBody Map<String, String> requestData) {
        // The user id comes from the login session, not the request body, so this endpoint only
        // changes the caller's own row; that id is used as the SIP user primary key.
        Long userId = SecurityUtils.getLoginUser().getUser().getUserId();

        String oldPassword = requestData.get("oldPassword");
        String newPassword = requestData.get("newPassword");

        // 密码不能为空
        if (org.apache.commons.lang3.StringUtils.isBlank(oldPassword)
                || org.apache.commons.lang3.StringUtils.isBlank(newPassword)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.input.password"));
        }

        SipUser sip = iSipUserService.getById(userId);
        // 用户不存在
        if (org.apache.commons.lang3.ObjectUtils.isEmpty(sip)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }

        // 旧密码不匹配
        if (!SecurityUtils.matchesPassword(oldPassword, sip.getSelfServiceLoginPassword())) {
            return AjaxResult.error(MessageUtils.message("SipUserController.password.error"));
        }

        // A fresh entity with only id and new hashed password is sent, so the service update is
        // not given any other column values.
        SipUser user = new SipUser();
        user.setId(userId);
        user.setSelfServiceLoginPassword(SecurityUtils.encryptPassword(newPassword));

        return toAjax(iSipUserService.updatePwd(user));
    }

    /**
     * Imports SIP users from an uploaded spreadsheet: checks the file name, reads all rows,
     * validates every row and the referenced address pools and call sources, checks the license
     * limit and finally hands the rows to the service. Any validation failure throws, so nothing
     * is imported unless every row passes.
     */
    @ApiOperation("导入用户配置")
    @PostMapping("/importExcel")
    public AjaxResult<ImportResultVO> importExcel(@ApiParam("文件") @RequestParam(value = "file") MultipartFile file) throws Exception {
        // 校验文件扩展
        String fileName = file.getOriginalFilename();
        // Only the file name suffix is checked, .xlsx or .xls; the content is left to EasyExcel to
        // parse.
        if (StringUtils.isBlank(fileName)
                || !(StringUtils.endsWith(fileName, ".xlsx") || StringUtils.endsWith(fileName, ".xls"))) {
            return AjaxResult.error(MessageUtils.message("SipUserController.file.error"));
        }

        // 读取sip数据
        List<SipVo> sips = EasyExcel.read(file.getInputStream(), SipVo.class, new ReadListener<SipVo>() {
            // Called once per data row; the row index is zero-based, so adding one gives the row
            // number a user sees in the spreadsheet, used later in every error message.
            @Override
            public void invoke(SipVo sipVo, AnalysisContext analysisContext) {
                // For example the first data row under a single header row has index 1 and is
                // reported as row 2.
                sipVo.setLine(analysisContext.readRowHolder().getRowIndex() + 1);
            }

            // Nothing to do at the end; doReadSync collects the rows itself and returns them once
            // the sheet is read.
            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {

            }

            // Rebuilds the column mapping from the actual header cells so headers can be matched
            // to SipVo fields, doing it once per sheet.
            @Override
            public void invokeHead(Map<Integer, ReadCellData<?>> headMap, AnalysisContext context) {
                ReadRowHolder readRowHolder = context.readRowHolder();
                int rowIndex = readRowHolder.getRowIndex();
                int currentHeadRowNumber = context.readSheetHolder().getHeadRowNumber();
                // 只在读取到最后一行表头时重建表头
                if (currentHeadRowNumber == rowIndex + 1) {
                    // With one header row the head row number is 1 and the header has index 0, so
                    // 0 + 1 == 1 and the head is rebuilt on that row; with two header rows only
                    // the second triggers it.
                    ExcelUtils.buildUpdateHeadAgain(context, headMap, SipVo.class);
                }
            }
        }).sheet().doReadSync();

        // An empty sheet or one with headers only returns an error before any validation or
        // license lookup.
        if (CollectionUtils.isEmpty(sips)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.nodata"));
        }
        // Order matters: the row checks guarantee non-blank numbers, call sources and pool types,
        // which the two lookups below rely on, and the lookups query the database only after the
        // file itself is consistent.
        checkSipVo(sips);
        checkIpIndex(sips);
        checkCallSourceNo(sips);

        // 获取license
        License license;
        // The license is read in its own try block so the Redis connection is closed before the
        // database count and import run.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            license = licenseUtils.getLicense(jedis, true);
        }
        // 未获取到license
        if (ObjectUtils.isEmpty(license)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
        }

        int count = iSipUserService.getUserCount();
        int size = sips.size();
        // Every row counts as a new user: with 90 existing users, 15 rows and a limit of 100, 105
        // exceeds the limit and the whole file is rejected.
        if (size + count > Integer.parseInt(license.getLsrUserNum())) {
            return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
        }

        // 导入数据
        ImportResultVO importResultVO = iSipUserService.importExcelSipNew(sips);
        // The service's import report is returned as success.
        return AjaxResult.success(importResultVO);
    }

    /**
     * 校验sip数据合法性
     */
    private void checkSipVo(List<SipVo> sips) {
        // Validates every row in file order and stops at the first failure with an exception
        // naming the row. Three sets remember the short numbers, long numbers and device ids
        // already seen so duplicates inside the file are caught; database duplicates are left to
        // the import.
        Set<String> shortNumbers = new HashSet<>();
        Set<String> LongNumbers = new HashSet<>();
        Set<String> deviceIds = new HashSet<>();
        for (SipVo sip : sips) {
            // checkNumber returns true for an invalid value, so this rejects short numbers that
            // are blank, longer than 16 characters or not all digits.
            if (checkNumber(sip.getNumber(), 1, 16)) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip1"));
            }
            // A row is compared only against earlier rows, since the sets are filled at the end of
            // each pass; the first occurrence passes and the second is reported.
            if (CollectionUtils.isNotEmpty(shortNumbers)
                    && shortNumbers.contains(sip.getNumber())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip2"));
            }
            // A minimum of 0 makes the long number optional: blank passes, but a present value
            // must be digits of at most 31 characters.
            if (checkNumber(sip.getLongNumber(), 0, 31)) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip3"));
            }
            // Blank long numbers are never added to the set, and are skipped here, so several rows
            // may leave the long number empty.
            if (CollectionUtils.isNotEmpty(LongNumbers)
                    && StringUtils.isNotEmpty(sip.getLongNumber())
                    && LongNumbers.contains(sip.getLongNumber())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip4"));
            }
            // Device ids must be present, numeric and at most 31 characters long.
            if (checkNumber(sip.getDeviceId(), 1, 31)) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip5"));
            }
            if (CollectionUtils.isNotEmpty(deviceIds)
                    && deviceIds.contains(sip.getDeviceId())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip6"));
            }
            // Device type, distinctive ringing tone and user right level accept only the listed
            // codes as text, so e.g. "2" fails the device type check.
            if (StringUtils.isBlank(sip.getDeviceType())
                    || !StringUtils.equalsAny(sip.getDeviceType(), "0", "1")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip7"));
            }
            // The authentication mode decides the extra fields required below: ip and ip_password
            // need a valid IP, userpass and ip_password need a password, ip_pool needs a pool
            // type.
            if (StringUtils.isBlank(sip.getAuthenticationMode())
                    || !StringUtils.equalsAny(sip.getAuthenticationMode(), "ip", "userpass", "ip_password", "ip_pool")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip8"));
            }
            // ip_password appears in both the IP check and the password check, so it must supply
            // both.
            if (StringUtils.equals(sip.getAuthenticationMode(), "ip")
                    || StringUtils.equals(sip.getAuthenticationMode(), "ip_password")) {
                if (StringUtils.isBlank(sip.getIp())) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip9"));
                }
                if (!IpTool.ipCheck(sip.getIp())) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip10"));
                }
            }
            // A plain ip mode row needs no password, and a userpass row needs no IP.
            if (StringUtils.equals(sip.getAuthenticationMode(), "userpass")
                    || StringUtils.equals(sip.getAuthenticationMode(), "ip_password")) {
                if (StringUtils.isBlank(sip.getPassword())) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip11"));
                }
            }
            // An ip_pool row with type all needs no index; with type single an index is required
            // here and is checked against the access-list table later by checkIpIndex.
            if (StringUtils.equals(sip.getAuthenticationMode(), "ip_pool")) {
                // 地址池
                if (StringUtils.isBlank(sip.getAddressPoolType())
                        || !StringUtils.equalsAny(sip.getAddressPoolType(), "all", "single")) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip12"));
                }
                // Only blankness is tested here, not whether the index exists.
                if (StringUtils.equals(sip.getAddressPoolType(), "single")
                        && StringUtils.isBlank(sip.getAddressPoolIndex())) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip13"));
                }
            }
            if (StringUtils.isBlank(sip.getUserRightLevel())
                    || !StringUtils.equalsAny(sip.getUserRightLevel(), "0", "1", "2", "3")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip14"));
            }
            // The service password must be exactly six digits: "123456" passes, "12345" and
            // "12345a" fail.
            if (StringUtils.isBlank(sip.getServicePassword())
                    || sip.getServicePassword().length() != 6
                    || !StringUtils.isNumeric(sip.getServicePassword())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip15"));
            }
            if (StringUtils.isBlank(sip.getSelfServiceLoginPassword())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip16"));
            }
            if (StringUtils.isBlank(sip.getCallSourceNo())) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip17"));
            }
            if (StringUtils.isBlank(sip.getDistinctiveRingingTone())
                    || !StringUtils.equalsAny(sip.getDistinctiveRingingTone(), "0", "1")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip18"));
            }
            if (StringUtils.isBlank(sip.getMediaStreamEncryption())
                    || !StringUtils.equalsAny(sip.getMediaStreamEncryption(),
                    "MEDIA_STREAM_ENCRYPTION_OFF", "MEDIA_STREAM_ENCRYPTION_OPTIONAL", "MEDIA_STREAM_ENCRYPTION_FORCE")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip19"));
            }
            if (StringUtils.isBlank(sip.getTransport())
                    || !StringUtils.equalsAny(sip.getTransport(), "transport-udp", "transport-tcp",
                    "transport-tls")) {
                throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip20"));
            }
            // Values are recorded only after all checks on this row pass, so the duplicate tests
            // above see earlier rows only.
            shortNumbers.add(sip.getNumber());
            if (StringUtils.isNotEmpty(sip.getLongNumber())) {
                LongNumbers.add(sip.getLongNumber());
            }
            deviceIds.add(sip.getDeviceId());
        }
        // 校验短号是否与长号冲突
        for (SipVo short_number : sips) {
            // Pairs every row with every row, so the cost grows with the square of the row count.
            // A row fails when its short number equals another row's long number: with row A
            // number "100" and row B number "200", long number "100", row A is reported.
            for (SipVo long_number : sips) {
                // The inequality of the two short numbers skips a row compared with itself, so a
                // row whose long number equals its own short number is not reported.
                if (StringUtils.isNotEmpty(long_number.getLongNumber())
                        && !StringUtils.equals(short_number.getNumber(), long_number.getNumber())
                        && StringUtils.equals(short_number.getNumber(), long_number.getLongNumber())) {
                    throw throwException(short_number.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip21", short_number.getNumber(), long_number.getLongNumber()));
                }
            }
        }
    }

    /**
     * 校验地址池索引
     */
    public void checkIpIndex(List<SipVo> sips) {
        // Only ip_pool rows with type single are checked; when none exist the access-list table is
        // not queried at all.
        if (CollectionUtils.isNotEmpty(sips)) {
            List<SipVo> ip_pools = sips.stream().filter(item -> StringUtils.equals(item.getAuthenticationMode(), "ip_pool")
                    && StringUtils.equals(item.getAddressPoolType(), "single")).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(ip_pools)) {
                // 查询地址池索引列表
                LambdaQueryWrapper<Acltable> wrapper = new LambdaQueryWrapper<>();
                // Valid pool indexes are the names of permit entries other than the one named
                // "all", which represents the all-addresses choice.
                wrapper.eq(Acltable::getSense, "permit");
                wrapper.ne(Acltable::getName, "all");
                List<Acltable> acltables = acltableService.list(wrapper);
                if (CollectionUtils.isEmpty(acltables)) {
                    // If single-pool rows exist but the table has no usable entries, the error
                    // uses "***" in place of a row number because no single row is at fault.
                    throw throwException("***", MessageUtils.message("SipUserController.checkSipVo.tip22"));
                }

                // 遍历校验
                Set<String> ipindexs = new HashSet<>();
                for (Acltable acltable : acltables) {
                    ipindexs.add(acltable.getName());
                }

                for (SipVo sip : ip_pools) {
                    // Index matching is exact string equality against the set of names.
                    if (!ipindexs.contains(sip.getAddressPoolIndex())) {
                        throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip23", sip.getAddressPoolIndex()));
                    }
                }
            }
        }
    }

    /**
     * 校验呼叫源编号
     */
    public void checkCallSourceNo(List<SipVo> sips) {
        // Every row must name an existing call source; one list query loads them all and
        // membership is tested in a set, avoiding a query per row.
        if (CollectionUtils.isNotEmpty(sips)) {
            // 查询已创建的呼叫源列表
            List<TmCallSource> nos = tmCallSourceService.list();
            // With no call sources defined at all, every row would fail, so one error with "***"
            // as the row is thrown instead.
            if (CollectionUtils.isEmpty(nos)) {
                throw throwException("***", MessageUtils.message("SipUserController.checkSipVo.tip24"));
            }

            // 遍历校验
            Set<String> sourceNos = new HashSet<>();
            for (TmCallSource s : nos) {
                sourceNos.add(s.getCallSourceNo());
            }

            // The first row with an unknown call source stops the import and its value is echoed
            // in the message.
            for (SipVo sip : sips) {
                if (!sourceNos.contains(sip.getCallSourceNo())) {
                    throw throwException(sip.getLine(), MessageUtils.message("SipUserController.checkSipVo.tip25", sip.getCallSourceNo()));
                }
            }
        }
    }

    /**
     * Returns rather than throws the exception so callers can write throw throwException(...),
     * which lets the compiler see the branch ends. The message is the localized row prefix
     * followed by the specific reason.
     */
    public CustomException throwException(Integer row, String message) {
        return new CustomException(MessageUtils.message("SipUserController.checkSipVo.tip26", row) + message);
    }

    /**
     * String variant used where no single row applies, with "***" passed as the row text.
     */
    public CustomException throwException(String row, String message) {
        return new CustomException(MessageUtils.message("SipUserController.checkSipVo.tip26", row) + message);
    }

    /**
     * Returns true when the value is invalid. A positive minLength makes the value mandatory;
     * minLength 0 makes a blank value acceptable; a positive maxLength caps the length; any
     * non-blank value must be all digits. Example: "12a" with 1 and 16 passes the length tests but
     * fails the digit test, so true.
     */
    public static boolean checkNumber(String value, int minLength, int maxLength) {
        // With minLength 1, a blank or empty value returns true here before the numeric test is
        // reached.
        if (minLength > 0) {
            if (StringUtils.isBlank(value)
                    || StringUtils.length(value) < minLength) {
                return true;
            }
        } else {
            // An optional blank value returns false at once, so it is never passed to isNumeric.
            if (StringUtils.isBlank(value)) {
                return false;
            }
        }

        // 越长度
        if (maxLength > 0) {
            // A maxLength of 0 or less disables the upper bound.
            if (StringUtils.length(value) > maxLength) {
                return true;
            }
        }

        // 非数字
        if (!StringUtils.isNumeric(value)) {
            return true;
        }

        return false;
    }

    /**
     * Writes an empty SipVo list so the download contains only the header row, i.e. a blank import
     * template for the current locale.
     */
    @ApiOperation("导出模板")
    @GetMapping("/exportSipMode")
    public void exportSipMode(HttpServletResponse response) throws IOException {
        String language = MessageUtils.getLocal().getLanguage();
        // The millisecond timestamp prefix and language code make each download name distinct,
        // e.g. a name ending "sipData_mode_en.xlsx".
        String tplFileName = System.currentTimeMillis() + "sipData_mode_" + language + ".xlsx";
        String tplSheet = "sipData_mode";
        List<SipVo> sips = new ArrayList<>();
        ExcelUtils.writeExcel2Stream(response, SipVo.class, sips, tplFileName, tplSheet);
    }

    /**
     * Exports all SIP users through the same SipVo layout as the import template, so an exported
     * file can be edited and imported again.
     */
    @ApiOperation("导出sip数据")
    @GetMapping("/exportSipData")
    public void exportSipData(HttpServletResponse response) throws IOException {
        List<SipVo> sips = iSipUserService.getSipData();
        // Throws before anything is written to the response, so an empty export produces an error
        // rather than an empty file.
        if (CollectionUtils.isEmpty(sips)) {
            throw new CustomException(MessageUtils.message("SipUserController.nodata.export"));
        }
        String language = MessageUtils.getLocal().getLanguage();
        // The date in yyyy-MM-dd form goes into both the file name and the sheet name.
        String dateStr = DateUtils.parseDateToStr("yyyy-MM-dd", new Date());
        String tplFileName = System.currentTimeMillis() + "sipData_" + language + "_" + dateStr + ".xlsx";
        String tplSheet = "sipData_" + dateStr;
        ExcelUtils.writeExcel2Stream(response, SipVo.class, sips, tplFileName, tplSheet);
    }

    /**
     * Deletes every user of type SIP by collecting their ids and using the same service delete as
     * the per-id endpoint; returns an error when there is nothing to delete.
     */
    @ApiOperation("清空SIP用户")
    @Log(title = "SIP用户", businessType = BusinessType.DELETE)
    @DeleteMapping("/clearSip")
    public AjaxResult clearSip() throws ConfFileException {
        LambdaQueryWrapper<SipUser> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SipUser::getType, "SIP");
        List<SipUser> sips = iSipUserService.list(queryWrapper);
        if (CollectionUtils.isEmpty(sips)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.nodata.delete"));
        }
        List<Long> ids = sips.stream().map(SipUser::getId).collect(Collectors.toList());
        // Reached only when at least one user was listed, so this second check fails only if the
        // id list comes out empty.
        if (CollectionUtils.isEmpty(ids)) {
            return AjaxResult.error(MessageUtils.message("SipUserController.nodata.delete"));
        }
        return iSipUserService.delete(ids);
    }

    /**
     * Saves the outgoing busy callback settings through the service and replies through toAjax.
     */
    @ApiOperation("出局遇忙回叫配置")
    @Log(title = "遇忙回叫配置", businessType = BusinessType.UPDATE)
    @PostMapping("/edit/outgoingBusyCallback")
    public AjaxResult editOutgoingBusyCallback(@RequestBody UmOutgoingBusyCallback outgoingBusyCallback) {
        return toAjax(iSipUserService.editOutgoingBusyCallback(outgoingBusyCallback));
    }

    /**
     * Looks up the outgoing busy callback settings by number rather than by id or device id.
     */
    @ApiOperation("获取出局遇忙回叫配置")
    @GetMapping("/get/outgoingBusyCallback/{number}")
    public AjaxResult getOutgoingBusyCallback(@PathVariable String number) {
        return AjaxResult.success(iSipUserService.getOutgoingBusyCallback(number));
    }
}
