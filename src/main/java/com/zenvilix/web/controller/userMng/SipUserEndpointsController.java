/*
 * Exposes a SIP user's endpoint row: reading it and switching IP-phone status monitoring on or
 * off. Both endpoints start from the user id, load the SipUser, and reach the Endpoints row
 * through the user's device id, which is that row's id. The update writes the request's activate
 * value into allow_subscribe.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ISipUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: SIP用户终端信息
 */
@Api(tags = "SIP用户终端信息")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserEndpointsController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserEndpointsController.class);
    private static final Gson GSON = new Gson();

    private final ISipUserService iSipUserService;
    private final IEndpointsService iEndpointsService;

    @Autowired
    public SipUserEndpointsController(ISipUserService iSipUserService, IEndpointsService iEndpointsService) {
        this.iSipUserService = iSipUserService;
        this.iEndpointsService = iEndpointsService;
    }
    
    /**
     * 修改IP话机状态监测状态
     *
     * @param map
     * @param sipUserId
     * @return AjaxResult
     */
    @ApiOperation("修改IP话机状态监测状态")
    @Log(title = "业务配置:IP话机状态检测", businessType = BusinessType.UPDATE)
    @PostMapping("/updateIpPhoneStatus/{sipUserId}")
    public AjaxResult updateIpPhoneStatus(@RequestBody Map<String, Object> map, @PathVariable Long sipUserId) {
        // Gson only turns the request map into text for this debug line.
        LOGGER.debug("修改IP话机状态监测状态，参数：sipUserId=[{}], map=[{}]", sipUserId, GSON.toJson(map));
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("修改IP话机状态监测状态，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("修改IP话机状态监测状态，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        // The activate value is stored in its string form, so a JSON true becomes "true" and 1
        // becomes "1". A missing key, a null value or an empty string stops the request here.
        Object activate = map.get("activate");
        String allowSubscribe = activate == null ? null : activate.toString();
        if (ObjectUtils.isEmpty(allowSubscribe)) {
            LOGGER.error("修改IP话机状态监测状态，状态参数不允许为空！");
            return AjaxResult.error();
        }
        UpdateWrapper<Endpoints> wrapper = new UpdateWrapper<>();
        wrapper.set("allow_subscribe",allowSubscribe);
        // Endpoints rows are keyed by the user's device id, as in the query endpoint below.
        String deviceId = sipUser.getDeviceId();
        // This check comes after the wrapper is built but before any write, so a user with no
        // device id leaves the endpoints table unchanged.
        if (ObjectUtils.isEmpty(deviceId)) {
            LOGGER.error("修改IP话机状态监测状态，未查询到用户，失败：sipUserNumber=[{}]", deviceId);
            return AjaxResult.error();
        }
        wrapper.eq("id", deviceId);
        // The update's boolean goes to AjaxResult.success, so the outcome of the write is carried
        // in the payload and does not decide between a success and an error response.
        return AjaxResult.success(iEndpointsService.update(wrapper));
    }

    /**
     * Returns the endpoints row whose id equals the user's device id. Here the device id is not
     * checked and goes to queryById as it is.
     */
    @ApiOperation("查询SIP用户终端信息")
    @GetMapping("/getSipEndPoints/{sipUserId}")
    public AjaxResult<Endpoints> getSipEndPoints(@PathVariable("sipUserId") Long sipUserId) {
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("查询IP话机状态监测状态，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("查询IIP话机状态监测状态，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        return AjaxResult.success(iEndpointsService.queryById(sipUser.getDeviceId()));
    }
}
