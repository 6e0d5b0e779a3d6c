/*
 * Serves a read endpoint and an update endpoint for the custom right configuration under
 * /systemMng/deviceMng/customRight, using a constructor-injected service. The update is rejected
 * with an error, and the body is logged as JSON, when the body or its id is missing; otherwise the
 * row is updated by id.
 */
package com.zenvilix.web.controller.systemMng;

import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.SmDeviceMngCustomRight;
import com.zenvilix.system.service.ISmDeviceMngCustomRightService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备管理")
@RestController
@RequestMapping("/systemMng/deviceMng/customRight")
public class SmDeviceMngCustomRightController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Used only to serialize a rejected request body into the error log.
     */
    private final Gson GSON = new Gson();

    /**
     * Set once through the constructor and never reassigned.
     */
    private final ISmDeviceMngCustomRightService smDeviceMngCustomRightService;

    @Autowired
    public SmDeviceMngCustomRightController(ISmDeviceMngCustomRightService smDeviceMngCustomRightService) {
        this.smDeviceMngCustomRightService = smDeviceMngCustomRightService;
    }

    @ApiOperation(value = "获取自定义权限配置")
    @GetMapping()
    public AjaxResult<List<Map<String, Object>>> getCustomRight() {
        return AjaxResult.success(smDeviceMngCustomRightService.getCustomRightDict());
    }

    @Log(title = "设备管理:自定义权限配置", businessType = BusinessType.UPDATE)
    @ApiOperation(value = "更改自定义权限配置")
    @PostMapping()
    public AjaxResult<Boolean> updateCustomRight(@RequestBody SmDeviceMngCustomRight smDeviceMngCustomRight) {
        // Spring's ObjectUtils.isEmpty is true for the entity only when it is null; for the id it
        // is also true for an empty string, collection or array.
        if (ObjectUtils.isEmpty(smDeviceMngCustomRight) || ObjectUtils.isEmpty(smDeviceMngCustomRight.getId())) {
            LOGGER.error("更改自定义权限配置，参数为空；smDeviceMngCustomRight=[{}]", GSON.toJson(smDeviceMngCustomRight));
            return AjaxResult.error();
        }
        // The boolean from updateById is returned as data, so a false (no row matched the id)
        // still comes with a success status.
        return AjaxResult.success(smDeviceMngCustomRightService.updateById(smDeviceMngCustomRight));
    }

}
