/*
 * Exposes manager-secretary configuration under /sip/user/secret: lookup by device ID, deletion by
 * record ID, and insertion, each passed straight to SipUserSecretService.
 */
package com.zenvilix.web.controller.userMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.SipUserSecret;
import com.zenvilix.system.service.SipUserSecretService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "经理秘书")
@RestController
@RequestMapping("/sip/user/secret")
public class SipUserSecretController extends BaseController {

    private final SipUserSecretService sipUserSecretService;

    @Autowired
    public SipUserSecretController(SipUserSecretService sipUserSecretService) {
        this.sipUserSecretService = sipUserSecretService;
    }

    @ApiOperation(value = "根据设备ID查询经理秘书配置")
    @GetMapping(value = {"/{deviceId}"})
    public AjaxResult<SipUserSecret> get(@PathVariable("deviceId") String deviceId) {
        // The lookup result is wrapped as success without a check, so a device with no
        // configuration still gets a success response carrying whatever getByDeviceId returns.
        return AjaxResult.success(sipUserSecretService.getByDeviceId(deviceId));
    }

    @ApiOperation(value = "删除经理秘书配置")
    @Log(title = "业务配置:经理秘书", businessType = BusinessType.DELETE)
    @RepeatSubmit
    @DeleteMapping("/{id}")
    public AjaxResult delete(@PathVariable("id") Long id) {
        // Deletion is keyed by the record's own ID, not by the device ID the lookup uses.
        return toAjax(sipUserSecretService.removeById(id));
    }

    @ApiOperation(value = "添加经理秘书配置")
    @Log(title = "业务配置:经理秘书", businessType = BusinessType.INSERT)
    @RepeatSubmit
    @PostMapping
    public AjaxResult add(@RequestBody SipUserSecret sipUserSecret) {
        // Insertion goes through addSecret rather than a generic save, and its result alone
        // decides the response.
        return toAjax(sipUserSecretService.addSecret(sipUserSecret));
    }
}
