/*
 * Serves the current SIP user's abbreviated dialing entries: paged listing, batch create-or-update
 * and deletion. Each endpoint resolves the login user from the request token, looks up the SipUser
 * whose number equals that username, and uses its device id, so a user lists and deletes only
 * entries of their own device. Creation hands the whole validated list together with that SipUser
 * to the service, which builds the response itself.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmUserAbbreviatedDialing;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmUserAbbreviatedDialingService;
import com.zenvilix.web.controller.userMng.SipUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 缩位拨号 前端控制器
 * </p>
 *
 */
@Api(tags = "自助服务-缩位拨号")
@RestController
@RequestMapping("/self/sipUser/abbreviated")
public class UmUserAbbreviatedDialingController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserController.class);
    /**
     * Used only to write the create request's list as JSON into the debug log.
     */
    private static final Gson GSON = new Gson();

    private final TokenService tokenService;

    private final IUmUserAbbreviatedDialingService umUserAbbreviatedDialingService;

    private final ISipUserService iSipUserService;

    @Autowired
    public UmUserAbbreviatedDialingController(TokenService tokenService, IUmUserAbbreviatedDialingService umUserAbbreviatedDialingService, ISipUserService iSipUserService) {
        this.tokenService = tokenService;
        this.umUserAbbreviatedDialingService = umUserAbbreviatedDialingService;
        this.iSipUserService = iSipUserService;
    }

    @ApiOperation(value = "查询缩位拨号列表")
    @GetMapping("/list")
    public TableDataInfo list(HttpServletRequest request, @ApiParam("页数") Integer pageNum, @ApiParam("条数") Integer pageSize) {
        LoginUser loginUser = tokenService.getLoginUser(request);
        LOGGER.debug("查询缩位拨号列表，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        Page<UmUserAbbreviatedDialing> page = new Page<>(pageNum, pageSize);
        LambdaQueryWrapper<UmUserAbbreviatedDialing> wrapper = new LambdaQueryWrapper<>();
        // The login username is the SIP number; its device id limits the page to that user's
        // entries.
        SipUser sipUser = iSipUserService.getSipUserByNumber(loginUser.getUsername());
        wrapper.eq(UmUserAbbreviatedDialing::getDeviceId, sipUser.getDeviceId());
        return getDataTable(umUserAbbreviatedDialingService.page(page, wrapper));
    }

    @ApiOperation(value = "新增缩位拨号号码")
    @RepeatSubmit
    @Log(title = "自助服务:缩位拨号", businessType = BusinessType.INSERT)
    @PostMapping(value = "/create")
    public AjaxResult<Object> add(HttpServletRequest request, @Validated @RequestBody List<UmUserAbbreviatedDialing> list) {
        LOGGER.debug("新增缩位拨号号码，获取到参数：list=[{}]", GSON.toJson(list));
        LoginUser loginUser = tokenService.getLoginUser(request);
        SipUser sipUser = iSipUserService.getSipUserByNumber(loginUser.getUsername());
        // The service decides between creating and updating and returns the AjaxResult that is
        // sent back unchanged.
        return umUserAbbreviatedDialingService.createOrUpdate(sipUser, list);
    }

    @ApiOperation(value = "删除SIP用户信任号码")
    @RepeatSubmit
    @Log(title = "自助服务:缩位拨号", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/{ids}")
    public AjaxResult<Object> remove(HttpServletRequest request, @PathVariable Long[] ids) {
        // A missing or empty id array is rejected with a generic error before any database access.
        if (ObjectUtils.isEmpty(ids) || CollectionUtils.isEmpty(Arrays.asList(ids.clone()))) {
            return AjaxResult.error();
        }
        LoginUser loginUser = tokenService.getLoginUser(request);
        QueryWrapper<UmUserAbbreviatedDialing> wrapper = new QueryWrapper<>();
        // Rows must match both an id from the path and the caller's device id, so ids belonging to
        // other devices are left untouched; toAjax reports the removal result as success or error.
        wrapper.in("id", Arrays.asList(ids.clone()))
                .eq("device_id", iSipUserService.getSipUserByNumber(loginUser.getUsername()).getDeviceId());
        return toAjax(umUserAbbreviatedDialingService.remove(wrapper));
    }
}
