/*
 * Exposes REST endpoints under /self/sipUser/black that let the logged-in user list, add or edit,
 * and delete their own blacklist entries. An entry's owner is its device ID, which each endpoint
 * compares with the username read from the login token through TokenService. Reads and writes go
 * through IUmSipUserBlackService. Before changing anything, the two write endpoints check that any
 * existing rows they target belong to the caller, and they return an error result if that check
 * fails.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.entity.UmSipUserBlack;
import com.zenvilix.system.service.IUmSipUserBlackService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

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
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 黑名单
 */
@Api(tags = "黑名单")
@RestController
@RequestMapping("/self/sipUser/black")
public class SipUserBlackListController extends BaseController {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    private final TokenService tokenService;
    private final IUmSipUserBlackService umSipUserBlackService;

    @Autowired
    public SipUserBlackListController(TokenService tokenService,
                                      IUmSipUserBlackService umSipUserBlackService) {
        this.tokenService = tokenService;
        this.umSipUserBlackService = umSipUserBlackService;
    }

    @ApiOperation("黑名单列表")
    @GetMapping
    public AjaxResult<List<UmSipUserBlack>> queryBlackList(HttpServletRequest request) {
        LoginUser loginUser = tokenService.getLoginUser(request);
        LOGGER.debug("查询用户黑名单配置：userId=[{}]", loginUser.getUsername());
        LambdaQueryWrapper<UmSipUserBlack> wrapper = new LambdaQueryWrapper<>();
        // Entries are stored with the username as their device ID, so filtering on the device ID
        // returns only the caller's own entries.
        wrapper.eq(UmSipUserBlack::getDeviceId, loginUser.getUsername());
        return AjaxResult.success(umSipUserBlackService.list(wrapper));
    }

    @ApiOperation("添加黑名单")
    @Log(title = "黑名单", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult<Boolean> saveBlackList(HttpServletRequest request, @RequestBody List<UmSipUserBlack> blackList) {
        // A null or empty body is rejected before the token is read, so nothing is saved.
        if (CollectionUtils.isEmpty(blackList)) {
            return AjaxResult.error();
        }
        LoginUser loginUser = tokenService.getLoginUser(request);
        String userId = loginUser.getUsername();
        // 带ID的为修改，只能修改自己的黑名单
        List<Long> ids = blackList.stream().map(UmSipUserBlack::getId).filter(Objects::nonNull).collect(Collectors.toList());
        // Items that carry an ID are treated as updates. The existing rows for those IDs are
        // loaded, and if any of them has another device ID the whole batch is refused. Example:
        // IDs [5, 7], where row 7 has device ID 8001 and the caller is 8002, gives an error and
        // saves nothing. A list with no IDs skips this lookup.
        if (!ids.isEmpty() && umSipUserBlackService.listByIds(ids).stream().anyMatch(record -> !userId.equals(record.getDeviceId()))) {
            return AjaxResult.error();
        }
        // The device ID is overwritten on every item, new ones included, so a client-supplied
        // device ID never decides who owns a saved entry.
        blackList.forEach(item -> item.setDeviceId(userId));

        // Items without an ID are inserted and items with one are updated, all in one batch call.
        return AjaxResult.success(umSipUserBlackService.saveOrUpdateBatch(blackList));
    }

    @ApiOperation(value = "删除黑名单", notes = "根据ID删除黑名单")
    @Log(title = "黑名单", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult<Boolean> deleteBlackList(@PathVariable("ids") List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return AjaxResult.error();
        }
        // This method declares no request parameter, so the current request is taken from Spring's
        // thread-bound request context in order to read the token.
        HttpServletRequest request =
                ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        LoginUser loginUser = tokenService.getLoginUser(request);
        String userId = loginUser.getUsername();
        List<UmSipUserBlack> records = umSipUserBlackService.listByIds(ids);
        if (records != null) {
            for (UmSipUserBlack record : records) {
                // One row that belongs to someone else, or a missing username, fails the whole
                // request before any row is removed.
                if (record == null || userId == null || !userId.equals(record.getDeviceId())) {
                    return AjaxResult.error();
                }
            }
        }
        // The flag returned by removeByIds is passed straight back inside a success result.
        return AjaxResult.success(umSipUserBlackService.removeByIds(ids));
    }
}
