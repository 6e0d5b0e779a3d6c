/*
 * Reads and saves the international toll call barring settings under /internationalTollCallBarring
 * as a single row. GET loads it through an unfiltered query and POST inserts or updates the posted
 * entity by its id.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GlsInternationalTollCallBarring;
import com.zenvilix.system.service.IGlsInternationalTollCallBarringService;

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
 * 国际呼叫限制控制器
 */
@Api(tags = "国际呼叫限制")
@RestController
@RequestMapping("/internationalTollCallBarring")
public class GlsInternationalTollCallBarringController extends BaseController {
    /**
     * Injected once through the constructor and shared by both endpoints.
     */
    private final IGlsInternationalTollCallBarringService glsInternationalTollCallBarringService;

    @Autowired
    public GlsInternationalTollCallBarringController(IGlsInternationalTollCallBarringService glsInternationalTollCallBarringService) {
        this.glsInternationalTollCallBarringService = glsInternationalTollCallBarringService;
    }

    /**
     * 获取国际呼叫限制详细信息
     */
    @ApiOperation(value = "获取国际呼叫限制详细信息")
    @GetMapping(value = "/get")
    public AjaxResult getInfo() {
        // With no conditions the query covers the whole table, so the default getOne throws if a
        // second row exists and returns null when the table is empty.
        LambdaQueryWrapper<GlsInternationalTollCallBarring> queryWrapper = new LambdaQueryWrapper<>();
        return AjaxResult.success(glsInternationalTollCallBarringService.getOne(queryWrapper));
    }

    /**
     * 配置国际呼叫限制
     */
    @ApiOperation(value = "配置国际呼叫限制")
    @Log(title = "国际呼叫限制", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GlsInternationalTollCallBarring glsInternationalTollCallBarring) {
        // saveOrUpdate updates when the body's id matches a row and inserts otherwise, so the id
        // from GET must be posted back to keep a single row.
        return toAjax(glsInternationalTollCallBarringService.saveOrUpdate(glsInternationalTollCallBarring));
    }
}
