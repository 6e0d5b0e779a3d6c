/*
 * REST endpoints for POTS-type SIP users: a filtered, paged list, a detail lookup, creation capped
 * by a license, updates with password encryption, and batch delete. The list endpoint builds a
 * MyBatis-Plus lambda wrapper from the query object. When a status is asked for, it first finds
 * the matching device ids from extension-state keys in Redis database 1. After paging, each row
 * gets a caller name from its endpoint, plus its live status, IP and terminal type from Redis and
 * the contacts table. Creation reads the license from the same Redis database, and the write
 * endpoints delegate to the SIP user service.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.exception.file.ConfFileException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.system.dao.PsContactsDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.License;
import com.zenvilix.system.entity.PsContacts;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.model.sip.CreateSip;
import com.zenvilix.system.model.sip.QuerySip;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.LicenseUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * POTS用户 Controller
 */
@Api(tags = "POTS用户")
@RestController
@RequestMapping("/userMng/potsUser")
public class UmPotsUserController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(UmPotsUserController.class);
    private static final Gson GSON = new Gson();
    
    private final ISipUserService iSipUserService;
    private final JedisPool jedisPool;
    private final PsContactsDao contactsDao;
    
    @Autowired
    private IEndpointsService iEndpointsService;
    
    @Autowired
    public UmPotsUserController(ISipUserService iSipUserService, JedisPool jedisPool, PsContactsDao contactsDao) {
        this.iSipUserService = iSipUserService;
        this.jedisPool = jedisPool;
        this.contactsDao = contactsDao;
    }
    
    /**
     * POTS用户列表分页查询
     */
    @ApiOperation("查询POTS用户列表")
    @GetMapping("/list")
    public TableDataInfo<SipUser> list(QuerySip querySip, Integer pageNum, Integer pageSize) throws UnknownHostException {
        LOGGER.debug("SIP用户列表分页查询，pageNum=[{}], pageSize=[{}], querySip=[{}]", pageNum, pageSize, GSON.toJson(querySip));
        
        LambdaQueryWrapper<SipUser> wrapper = new LambdaQueryWrapper<>();
        
        // nested wraps the OR in parentheses so it cannot escape the ANDed filters; a start of
        // 1000 yields (number >= 1000 OR replace_old_number >= 1000).
        if(!ObjectUtils.isEmpty(querySip.getStartNum())) {
            wrapper.nested(w ->
                w.ge(SipUser::getNumber, querySip.getStartNum()).or().ge(SipUser::getReplaceOldNumber, querySip.getStartNum())
            );
        }
        // Same bracketing as the start bound; with a start too, the number or the old number
        // must lie within both bounds.
        if(!ObjectUtils.isEmpty(querySip.getEndNum())) {
            // start turns the inner ge conditions on only when a start bound exists. With start
            // 1000 and end 1999, SQL AND binding tighter than OR gives (number <= 1999 AND number
            // >= 1000 OR replace_old_number <= 1999 AND replace_old_number >= 1000).
            boolean start = !ObjectUtils.isEmpty(querySip.getStartNum());
            wrapper.nested(w ->
                w.le(SipUser::getNumber, querySip.getEndNum()).ge(start, SipUser::getNumber, querySip.getStartNum())
                    .or().le(SipUser::getReplaceOldNumber, querySip.getEndNum())
                    .ge(start, SipUser::getReplaceOldNumber, querySip.getStartNum())
            );
        }
        if(!ObjectUtils.isEmpty(querySip.getCallSourceNo())) {
            wrapper.eq(SipUser::getCallSourceNo, querySip.getCallSourceNo());
        }
        if(!ObjectUtils.isEmpty(querySip.getDeviceType())) {
            wrapper.eq(SipUser::getDeviceType, querySip.getDeviceType());
        }
        if(!ObjectUtils.isEmpty(querySip.getNumber())) {
            wrapper.eq(SipUser::getNumber, querySip.getNumber());
        }
        if(!ObjectUtils.isEmpty(querySip.getSlot())) {
            wrapper.eq(SipUser::getSlot, querySip.getSlot());
        }
        // The POTS type condition is always added, so no filter combination can return users of
        // another type.
        wrapper.eq(SipUser::getType, "POTS");
        
        // Status lives only in Redis, so the status filter is turned into a device-id IN condition
        // before paging.
        if(querySip.getUserStatus() != null) {
            List<String> deviceIds = new ArrayList<>();
            try (Jedis jedis = jedisPool.getResource()) {
                // Database index 1 holds the extension states and the license, and
                // getStatusFromRdb and add select it the same way.
                jedis.select(1);
                // 查询所有分机状态key，value是状态
                String key = RedisKeyEnum.EXTENSION_STATE.getKey() + "*";
                // The pattern matches every extension-state key, and each one's value is then read
                // one by one.
                Set<String> keys = jedis.keys(key);
                if(CollectionUtils.isNotEmpty(keys)) {
                    for(String k : keys) {
                        String status = jedis.get(k);
                        // Compares strings, so a requested status of 2 matches a stored value of
                        // "2".
                        if(StringUtils.equals(status, String.valueOf(querySip.getUserStatus()))) {
                            // 从k中取出deviceId
                            deviceIds.add(k.split("::")[1]);
                        }
                    }
                }
            }
            // When no device has the requested status, an empty page with the requested pageNum
            // and pageSize is returned and the database is not queried.
            if(CollectionUtils.isEmpty(deviceIds)) {
                return getDataTable(new Page<>(pageNum, pageSize));
            }
            wrapper.in(SipUser::getDeviceId, deviceIds);
        }
        
        Page<SipUser> page = new Page<>(pageNum, pageSize);
        Page<SipUser> userPage = iSipUserService.page(page, wrapper);
        // Each record on the page causes one endpoint lookup by device id, and the result is
        // handed to the service to set the caller name.
        userPage.getRecords().forEach(item -> {
            Endpoints endpoints = iEndpointsService.getById(item.getDeviceId());
            iSipUserService.setCallerName(endpoints, item);
        });
        
        // Runs after paging, so only the current page's users are enriched from Redis.
        getStatusFromRdb(userPage);
        return getDataTable(userPage);
    }
    
    /**
     * 从REDIS中获取分机状态，并设置到用户中
     */
    private void getStatusFromRdb(Page<SipUser> userPage) {
        List<SipUser> sipUsers = userPage.getRecords();
        if(sipUsers.isEmpty()) {
            return;
        }
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            sipUsers.forEach(sipUser -> {
                String key = RedisKeyEnum.EXTENSION_STATE.getKey() + sipUser.getDeviceId();
                String status = jedis.get(key);
                // IP and terminal type are filled only for users that have a state key; the rest
                // keep the status the service returned.
                if(StringUtils.isNotBlank(status)) {
                    sipUser.setUserStatus(status);
                    PsContacts contacts = contactsDao.getByEndpoint(sipUser.getDeviceId());
                    if(contacts != null) {
                        sipUser.setIp(contacts.getViaAddr());
                        String userAgent = contacts.getUserAgent();
                        // The terminal type is the first space-separated token of the user agent,
                        // so "Phone/1.2 build7" gives "Phone/1.2"; a blank user agent is passed
                        // through unchanged.
                        sipUser.setRegisteredTerminalType(com.zenvilix.common.utils.StringUtils.isBlank(userAgent) ? userAgent : userAgent.split(" ")[0]);
                    }
                }
                // Runs whether or not a status exists; slot "1" and port "3" give "1/3", and a
                // blank in either leaves slotPort unset.
                if(StringUtils.isNoneBlank(sipUser.getSlot(), sipUser.getPort())) {
                    sipUser.setSlotPort(sipUser.getSlot() + "/" + sipUser.getPort());
                }
            });
        }
    }
    
    /**
     * 获取POTS用户详细信息
     */
    @ApiOperation("获取POTS用户详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<SipUser> getInfo(@PathVariable("id") Long id) {
        return AjaxResult.success(iSipUserService.getPotsById(id));
    }
    
    /**
     * 新增POTS用户
     */
    @ApiOperation("新增POTS用户")
    @Log(title = "POTS用户", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody CreateSip user) throws ConfFileException {
        LOGGER.debug("新增POTS用户，获取到参数：createSip=[{}]", GSON.toJson(user));
        // count is the number of users already stored and userCount is how many this request wants
        // to create; their sum is checked against the license.
        int count = iSipUserService.getUserCount();
        int userCount = user.getUserCount();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            License license = licenseUtils.getLicense(jedis, true);
            // A missing license is rejected with the same max-user message as an exceeded limit.
            if(ObjectUtils.isEmpty(license)) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }else if(userCount + count > Integer.parseInt(license.getLsrUserNum())) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }
        }
        // Creation happens only after the license check passes and the Redis connection has been
        // returned to the pool.
        return iSipUserService.createPotsUser(user);
    }
    
    /**
     * 修改POTS用户
     */
    @ApiOperation("修改POTS用户")
    @Log(title = "POTS用户", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody SipUser umPotsUser) {
        // A supplied password is replaced by its encrypted form before the service sees it; a null
        // or empty one is passed on unchanged.
        if(!ObjectUtils.isEmpty(umPotsUser.getSelfServiceLoginPassword())) {
            umPotsUser.setSelfServiceLoginPassword(SecurityUtils.encryptPassword(umPotsUser.getSelfServiceLoginPassword()));
        }
        return iSipUserService.updatePots(umPotsUser);
    }
    
    /**
     * 删除POTS用户
     */
    @ApiOperation("删除POTS用户")
    @Log(title = "POTS用户", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // Cloning gives the list its own backing array, separate from the one Spring bound from
        // the path.
        return iSipUserService.deletePots(Arrays.asList(ids.clone()));
    }
}
