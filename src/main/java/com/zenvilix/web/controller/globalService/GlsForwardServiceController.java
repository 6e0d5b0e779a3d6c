/*
 * Reads and saves the forwarding-service settings under /forwardService, kept as one row. GET
 * fetches that row with an unfiltered query, and POST inserts or updates the posted entity
 * depending on its id.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GlsForwardService;
import com.zenvilix.system.service.IGlsForwardServiceService;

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
 * 前转业务控制器
 */
@Api(tags = "前转业务")
@RestController
@RequestMapping("/forwardService")
public class GlsForwardServiceController extends BaseController {
    /**
     * Set once by the constructor and used by both endpoints.
     */
    private final IGlsForwardServiceService glsForwardServiceService;

    @Autowired
    public GlsForwardServiceController(IGlsForwardServiceService glsForwardServiceService) {
        this.glsForwardServiceService = glsForwardServiceService;
    }

    /**
     * 获取前转业务数据信息
     */
    @ApiOperation(value = "获取前转业务数据信息")
    @GetMapping(value = "/get")
    public AjaxResult getInfo() {
        // The empty wrapper spans the whole table; getOne with its default flag throws when more
        // than one row exists and gives null when none does.
        LambdaQueryWrapper<GlsForwardService> queryWrapper = new LambdaQueryWrapper<>();
        return AjaxResult.success(glsForwardServiceService.getOne(queryWrapper));
    }

    /**
     * 配置前转业务
     */
    @ApiOperation(value = "配置前转业务")
    @Log(title = "前转业务", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GlsForwardService glsForwardService) {
        // Clients post back the id obtained from GET so the existing row is updated; a body
        // without an id inserts another row.
        return toAjax(glsForwardServiceService.saveOrUpdate(glsForwardService));
    }
}
