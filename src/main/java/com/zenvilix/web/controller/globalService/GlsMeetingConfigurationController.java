/*
 * Reads and saves the meeting configuration under /meetingConfiguration as one row. GET returns
 * the row found by an unfiltered query, and POST inserts or updates the posted entity according to
 * its id.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GlsMeetingConfiguration;
import com.zenvilix.system.service.IGlsMeetingConfigurationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 会议配置控制器
 */
@Api(tags = "会议配置")
@RestController
@RequestMapping("/meetingConfiguration")
public class GlsMeetingConfigurationController extends BaseController {

    /**
     * Injected once by the constructor and used by both endpoints.
     */
    private final IGlsMeetingConfigurationService glsMeetingConfigurationService;

    @Autowired
    public GlsMeetingConfigurationController(IGlsMeetingConfigurationService glsMeetingConfigurationService) {
        this.glsMeetingConfigurationService = glsMeetingConfigurationService;
    }

    /**
     * 获取会议配置详细信息
     */
    @ApiOperation(value = "获取会议配置详细信息")
    @GetMapping(value = "/get")
    public AjaxResult getInfo() {
        // No conditions are set; getOne with its default flag throws when the table holds several
        // rows and returns null when it holds none.
        LambdaQueryWrapper<GlsMeetingConfiguration> queryWrapper = new LambdaQueryWrapper<>();
        return AjaxResult.success(glsMeetingConfigurationService.getOne(queryWrapper));
    }

    /**
     * 配置会议配置
     */
    @ApiOperation(value = "配置会议配置")
    @Log(title = "会议配置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GlsMeetingConfiguration glsMeetingConfiguration) {
        // A body carrying the id of the existing row updates it; a body without an id inserts a
        // further row, which then makes GET fail.
        return toAjax(glsMeetingConfigurationService.saveOrUpdate(glsMeetingConfiguration));
    }
}
